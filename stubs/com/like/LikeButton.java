// Stand-in for the LikeButton library (com.like), which no registry here serves: a like toggle
// that shows its state as one solid colour, with only the members that the app calls.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class LikeButton extends View {
    private static final int LIKED = Color.rgb(229, 57, 53);
    private static final int NOT_LIKED = Color.rgb(189, 189, 189);

    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLiked(false);
    }

    /** Shows the state, kept as the view's selected state, without calling the listener. */
    public void setLiked(boolean liked) {
        setSelected(liked);
        setBackgroundColor(liked ? LIKED : NOT_LIKED);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    /** A tap flips the state and tells the listener. */
    @Override
    public boolean performClick() {
        boolean liked = !isSelected();
        setLiked(liked);
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        return super.performClick();
    }
}
