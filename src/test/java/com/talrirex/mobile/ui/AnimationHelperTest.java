/*
 * Drives AnimationHelper's animated and immediate visibility changes on a plain View, checking
 * visibility before and after the main looper runs. An animated hide leaves the view visible until
 * the fade ends, while an animated show makes it visible at once. getHelper returns the same
 * helper for a view, so state carries over between calls.
 */
package com.talrirex.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationHelperTest
{
	private final View _view = new View(RuntimeEnvironment.getApplication());

	private void _finishAnimation()
	{
		// Advancing the main looper by 500 ms lets any pending fade finish; the tests rely on the
		// default animation being shorter than that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void fadesOutThenIn()
	{
		AnimationHelper helper = AnimationHelper.getHelper(_view);

		helper.setVisibility(View.GONE, true);
		// The view stays visible during the fade-out so the fade can be seen; it becomes GONE only
		// when the animation ends, and then no animation is left attached.
		assertEquals(View.VISIBLE, _view.getVisibility());
		_finishAnimation();
		assertEquals(View.GONE, _view.getVisibility());
		assertNull(_view.getAnimation());

		AnimationHelper.getHelper(_view).setVisibility(View.VISIBLE, true);
		assertEquals(View.VISIBLE, _view.getVisibility());
		assertNotNull(_view.getAnimation());
		_finishAnimation();
		assertEquals(View.VISIBLE, _view.getVisibility());
		// The helper is kept per view, so a later lookup on the same view returns the first
		// instance.
		assertSame(helper, AnimationHelper.getHelper(_view));
	}

	@Test
	public void appliesVisibilityAtOnceWithoutAnimation()
	{
		AnimationHelper.getHelper(_view).setVisibility(View.INVISIBLE, false);
		assertEquals(View.INVISIBLE, _view.getVisibility());

		// Starting from INVISIBLE, an animated request for GONE still takes effect at once, with
		// no fade.
		AnimationHelper.getHelper(_view).setVisibility(View.GONE, true);
		assertEquals(View.GONE, _view.getVisibility());

		// With both animation arguments at 0, even an animated show is applied immediately; the
		// call returns the helper, so it chains.
		AnimationHelper.getHelper(_view).setVisibilityAnimations(0, 0).setVisibility(View.VISIBLE, true);
		assertEquals(View.VISIBLE, _view.getVisibility());
	}

	@Test
	public void newRequestSettlesTheRunningAnimationFirst()
	{
		// The show is requested while the hide is still running. The test expects the running hide
		// to be settled first and the show to win, so the view stays VISIBLE after the looper
		// runs.
		AnimationHelper.getHelper(_view).setVisibility(View.GONE, true).setVisibility(View.VISIBLE, true);
		assertEquals(View.VISIBLE, _view.getVisibility());
		_finishAnimation();
		assertEquals(View.VISIBLE, _view.getVisibility());
	}

	@Test
	public void fadesOutAgainAfterAShowWithoutAnimation()
	{
		AnimationHelper helper = AnimationHelper.getHelper(_view).setVisibility(View.GONE, true);
		_finishAnimation();
		// After an immediate show, an animated hide must fade again: the view is still visible
		// until the looper advances.
		helper.setVisibility(View.VISIBLE, false).setVisibility(View.GONE, true);

		assertEquals(View.VISIBLE, _view.getVisibility());
		_finishAnimation();
		assertEquals(View.GONE, _view.getVisibility());
	}
}
