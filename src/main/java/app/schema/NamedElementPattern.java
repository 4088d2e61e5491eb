package app.schema;

import com.ctc.wstx.shaded.msv_core.grammar.u52b2u7801u9fa2u5bf7u589cu55cb_2;
import com.ctc.wstx.shaded.msv_core.grammar.u7105u8a16u9185u5d7fu7be7u501cu79ae_2;

public class NamedElementPattern
        extends com.ctc.wstx.shaded.msv_core.grammar.trex.u9f3eu89dbu9879u5858u7045u8369u94adu8638u70deu612fu5823_2 {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public final String name;

    public NamedElementPattern(u52b2u7801u9fa2u5bf7u589cu55cb_2 grammar, u7105u8a16u9185u5d7fu7be7u501cu79ae_2 child,
            String name) {
        // Java requires the super call first, so name is still unset while the superclass
        // constructor runs.
        super(grammar, child);
        this.name = name;
    }
}
