/*
 * Reads resource names back from their ids and inflates a generated binding. A build that renamed
 * or renumbered those resources fails here.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;

import com.drariro.aizzppt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource build keeps the given ids: a binding inflates its layout and finds its views by R.id. */
@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {

  @Test
  public void bindingFindsItsViewsByTheGivenIds() {
    Context context = RuntimeEnvironment.getApplication();
    // The first two checks confirm that the constants resolve to the expected layout entry and
    // resource type.
    assertEquals("adapter_subscribe", context.getResources().getResourceEntryName(R.layout.adapter_subscribe));
    assertEquals("anim", context.getResources().getResourceTypeName(R.anim.load_animation));

    AdapterSubscribeBinding binding = AdapterSubscribeBinding.inflate(LayoutInflater.from(context));

    // assertSame requires the binding field to be the very view the lookup returns, not just an
    // equal one.
    assertSame(binding.desc, binding.getRoot().findViewById(R.id.desc));
    assertSame(binding.trade, binding.getRoot().findViewById(R.id.trade));
    assertSame(binding.typeTv, binding.getRoot().findViewById(R.id.type_tv));
  }
}
