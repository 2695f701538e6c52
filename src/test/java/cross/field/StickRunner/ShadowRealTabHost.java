/*
 * Declares shadows with no @Implementation methods for TabHost, TabHost.TabSpec and TabActivity.
 * Robolectric then runs the framework's own code for their methods instead of its default shadow
 * behaviour. For TabHost, only the ViewGroup-level shadow behaviour inherited from ShadowViewGroup
 * remains.
 */
package cross.field.StickRunner;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabActivity and TabHost run, as on a device, where Robolectric's
 * default shadows keep tabs in a list and give no tab content view.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class ShadowRealTabActivity extends ShadowActivityGroup {
	}
}
