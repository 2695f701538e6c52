/*
 * Replaces SurfaceView's holder so that every lockCanvas returns a canvas on one fixed 480×854
 * bitmap. The game's drawing therefore collects in frame, which tests can save or inspect. Surface
 * callbacks fire only when a test calls create or destroy. The game registers them through
 * addCallback on the holder that getHolder returns, which is always this one instance.
 */
package cross.field.StickRunner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a SurfaceView: its holder draws into a bitmap, where Robolectric's gives no
 * canvas, and the surface is created and destroyed on request.
 */
@Implements(SurfaceView.class)
public class ShadowBitmapSurfaceView extends ShadowSurfaceView {
	/**
	 * The 480×854 size bounds the test tap coordinates, such as (240, 720).
	 */
	public final Bitmap frame = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			// Each lock creates a new Canvas on the same bitmap, so every frame draws over the one
			// before.
			return new Canvas(frame);
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public void create() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
	}

	public void destroy() {
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
	}
}
