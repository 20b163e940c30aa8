/*
 * Static helpers shared by both wallpaper adapters. favouriteWall keeps a LikeButton in step with
 * one Firestore favourite document through a live snapshot listener, and stores that listener's
 * registration on the button so a recycled button only ever carries one listener. customToast
 * shows a short toast built from a custom layout with a coloured background.
 */
package com.pelsaria.galaxynote21wallpapers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.like.LikeButton;

public class Utils {
    /**
     * Sets the like button from whether the user's favourite document for this post exists. The
     * listener fires again on every later change to that document, until the button is bound to
     * another post.
     */
    public static void favouriteWall(String wallPostId, final Context context, final LikeButton likeButton, String userUID) {
        // The tag is keyed by the button's own id resource and holds the registration from the
        // previous call on this button.
        ListenerRegistration previous = (ListenerRegistration) likeButton.getTag(R.id.favourite_imageview_button);
        if (previous != null) {
            // Without this, a recycled button would keep listeners for older posts, and their
            // events would overwrite the state of the post now shown.
            previous.remove();
        }
        // Listens on Users/<uid>/Favourites/<postId>, the same path the adapters write and delete.
        ListenerRegistration registration = FirebaseFirestore.getInstance().collection("Users/" + userUID + "/Favourites").document(wallPostId).addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                // The snapshot is null when the listener reports an error
                if (documentSnapshot == null) {
                    return;
                }
                if (documentSnapshot.exists()) {
                    likeButton.setLiked(true);
                    likeButton.animate();
                } else {
                    likeButton.setLiked(false);
                }
            }
        });
        // Stored so the next bind of this button can remove this listener.
        likeButton.setTag(R.id.favourite_imageview_button, registration);
    }

    public static void customToast(Context context, String message) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the toast view takes its size from the toast window.
        View toastLayout = inflater.inflate(R.layout.toast_background, null);
        AppCompatTextView textView = toastLayout.findViewById(R.id.toast_txt);
        textView.setText(message);
        // The background colour comes from Constants.getRandomColors() on every call, so toasts
        // can differ in colour.
        textView.setBackgroundColor(Constants.getRandomColors());
        toast.setView(toastLayout);
        toast.show();
    }
}
