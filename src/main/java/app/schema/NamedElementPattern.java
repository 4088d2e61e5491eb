/*
 * Extends the shaded MSV TREX ElementPattern with a public final name string; the NameClass and
 * child expression go straight to the superclass constructor.
 */
package app.schema;

import com.ctc.wstx.shaded.msv_core.grammar.NameClass;
import com.ctc.wstx.shaded.msv_core.grammar.Expression;

public class NamedElementPattern
        extends com.ctc.wstx.shaded.msv_core.grammar.trex.ElementPattern {
    private static final long serialVersionUID = 1L;

    public final String name;

    public NamedElementPattern(NameClass grammar, Expression child,
            String name) {
        super(grammar, child);
        this.name = name;
    }
}
