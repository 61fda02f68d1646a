package com.talrirex.mobile.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.talrirex.mobile.R;

/**
 * Per-view helper that fades visibility changes in and out, using the common alpha animations by
 * default.
 */
public class AnimationHelper implements Animation.AnimationListener
{
  //MARK: Statics 
  
  public static AnimationHelper getHelper(final View view)
  {
    // One helper per view, cached in the view's tag under this id. The cast fails if something
    // else is stored there.
    AnimationHelper helper = (AnimationHelper)view.getTag(R.id.ui_animationhelper);
    
    if(helper == null)
    {
      helper = new AnimationHelper(view);
      view.setTag(R.id.ui_animationhelper, helper);
    }
    
    return helper;
  }
  
  // MARK: Native Methods
  
  public AnimationHelper(final View view)
  {
    _view = view;
  }
  
  public AnimationHelper setVisibility(final int visibility, final boolean animated)
  {
    // Setting either animation id to 0 turns animation off.
    final boolean canBeAnimated = (animated && _visibilityInResId != 0 && _visibilityOutResId != 0);
    
    // Settles any running animation first, applying its pending visibility, so the new request
    // starts from the final state.
    _endAnimation();
    
    if(canBeAnimated)
    {
      // Only animate when switching between visible and not visible
      if((visibility == View.VISIBLE) != (_view.getVisibility() == View.VISIBLE))
      {
        final int animResId = (visibility == View.VISIBLE ? _visibilityInResId : _visibilityOutResId);
        final Animation anim = AnimationUtils.loadAnimation(_view.getContext(), animResId);
        
        _animatingVisibility = true;
        _futureVisibility = visibility;
        anim.setAnimationListener(this);
        // A view fading in is shown at once so that it is drawn. The visibility is applied again
        // when the animation ends, so a view fading out stays visible until then.
        if(visibility == View.VISIBLE)
          _view.setVisibility(visibility);
        _view.startAnimation(anim);
      }
      else
        _view.setVisibility(visibility);
    }
    else
      _view.setVisibility(visibility);
    
    return this;
  }
  
  public AnimationHelper setVisibilityAnimations(final int inResId, final int outResId)
  {
    _visibilityInResId = inResId;
    _visibilityOutResId = outResId;
    
    return this;
  }
  
  // MARK: AnimationListener Conformance
  
  @Override
  public void onAnimationEnd(Animation animation)
  {
    _endAnimation();
  }

  @Override
  public void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
  
  // MARK: Private Methods
  
  private void _endAnimation()
  {
    _view.clearAnimation();
    
    // Applies the visibility deferred by setVisibility(), once.
    if(_animatingVisibility)
      _view.setVisibility(_futureVisibility);
    _animatingVisibility = false;
  }

  // MARK: Internal Attributes

  private final View _view;
  private int _futureVisibility;
  private boolean _animatingVisibility;
  private int _visibilityInResId = R.anim.common_alpha_in_short;
  private int _visibilityOutResId = R.anim.common_alpha_out_short;

}
