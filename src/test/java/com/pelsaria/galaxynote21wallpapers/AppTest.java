/*
 * Base class for the screen tests under Robolectric. Tests write Firestore documents with
 * wallpaper and put, start activities through open, which then runs the main looper until idle,
 * and inspect grids laid out by grid and card. Before every test the Note20, Random and Categories
 * collections are emptied, together with each document's images subcollection. The Architecture
 * Components task executor is also swapped so that disk and main-thread work run inline. The
 * Firestore instance is shared across tests, so this cleanup has to finish before anything is
 * written.
 */
package com.pelsaria.galaxynote21wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.like.LikeButton;

import dalvik.system.CloseGuard;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Starts the app as a person would, on documents written into the Firestore stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * This is the same client the app gets from getInstance, so documents written here are what
     * the screens read.
     */
    protected final FirebaseFirestore db = FirebaseFirestore.getInstance();

    @Before
    public void emptyStoreAndPageOnMainThread() {
        // The store lives as long as the process: empty what earlier tests wrote.
        db.enableNetwork();
        // Only these three top-level collections are emptied. Each document's images subcollection
        // is deleted first, because deleting a document leaves its subcollections in place.
        for (String collection : new String[]{"Note20", "Random", "Categories"}) {
            for (DocumentSnapshot document : documents(collection)) {
                for (DocumentSnapshot image : documents(collection + "/" + document.getId() + "/images")) {
                    db.collection(collection + "/" + document.getId() + "/images").document(image.getId()).delete();
                }
                db.collection(collection).document(document.getId()).delete();
            }
        }
        // Glide's failed loads of the test's file addresses leave descriptors to the collector.
        CloseGuard.setEnabled(false);
        // Paging loads run on the main thread, in step with the test.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            // Running inline means a paging load finishes before the call that triggered it
            // returns.
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                // The runnable runs at once instead of being posted, so results reach the adapter
                // without waiting for a looper turn.
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // Claiming the main thread keeps the paging components' thread checks from failing
                // on the test thread.
                return true;
            }
        });
    }

    /**
     * getResult is called straight away, so the get must already have completed; a Task that is
     * still pending throws IllegalStateException here.
     */
    protected List<DocumentSnapshot> documents(String collection) {
        return db.collection(collection).get().getResult().getDocuments();
    }

    /** A wallpaper document: image, thumbnail and the rest derived from the id. */
    protected Map<String, Object> wallpaper(String id, Object... fields) {
        Map<String, Object> map = new HashMap<>();
        map.put("image_url", "file:///wallpapers/" + id + ".jpg");
        map.put("thumbnail", "file:///wallpapers/" + id + "_thumb.jpg");
        map.put("categoryName", "Galaxy");
        map.put("dimensions", "1440x3200");
        map.put("source", "Studio " + id);
        map.put("size", "2 MB");
        map.put("downloads", 5);
        map.put("views", 7);
        // Overrides come as name/value pairs. For example, wallpaper("a", "views", 30) replaces
        // the default 7 with 30. An odd count fails with ArrayIndexOutOfBoundsException on the
        // last name's missing value.
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }

    protected void put(String collection, String id, Map<String, Object> fields) {
        // set replaces the whole document, so putting the same id again drops any field not in the
        // new map.
        db.collection(collection).document(id).set(fields);
    }

    protected MainActivity startApp() {
        return open(MainActivity.class, null);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives create, start, resume and visible. The idle that follows runs queued
        // main-looper work, such as fragment commits and Firestore callbacks.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The intent that the activity started last, which must be for the expected screen. */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        // The intent is taken off the shadow's queue, so each started intent is read only once. If
        // nothing was started, the null result makes getComponent throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Likes offline, where the favourite can't be read: nothing is stored, and the button shows it. */
    protected void likeOffline(LikeButton like) {
        // The click happens while offline, and idle lets it settle before the network is turned
        // back on.
        db.disableNetwork();
        like.performClick();
        idle();
        db.enableNetwork();
        assertFalse(like.isSelected());
    }

    protected static void idle() {
        // Runs every task queued on the main looper, which is where Firestore Task listeners are
        // called by default.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected String userId(Activity activity) {
        // Mode 0 is MODE_PRIVATE. The result is null until some app start has written USERNAME.
        return activity.getSharedPreferences("DEFAULT", 0).getString("USERNAME", null);
    }

    protected static RecyclerView grid(Activity activity, int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        // RecyclerView creates view holders only during layout. An exact 1080 by 6000 pixel size
        // gives room for the cards the tests look up.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 6000);
        return recyclerView;
    }

    protected static View card(RecyclerView recyclerView, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so an
        // off-screen card throws NullPointerException here.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static List<String> ids(List<DocumentSnapshot> documents) {
        List<String> ids = new ArrayList<>();
        for (DocumentSnapshot document : documents) {
            ids.add(document.getId());
        }
        return ids;
    }
}
