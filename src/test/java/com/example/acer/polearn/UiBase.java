/*
 * Gives tests helpers that drive screens as a user would. launchMain starts MainActivity and keeps
 * its controller for tab(); the click helpers perform a tap and then drain the main looper; next,
 * open and deliver pass Intents and results between screens. Every helper that acts ends with
 * idle(), so posted work has run before a test reads views or dialogs.
 */
package com.example.acer.polearn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.ExpandableListView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.example.acer.polearn.activtiy.MainActivity;
import com.example.acer.polearn.entry.Lexicon;
import com.example.acer.polearn.entry.Poetry;
import com.example.acer.polearn.service.Service;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: MainActivity first, then taps on what it shows, following each
 * started Intent into the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UiBase {
    /**
     * Set only by launchMain; tab() reads it, so it is null until launchMain has run.
     */
    protected ActivityController<MainActivity> mainController;

    protected MainActivity launchMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    /** Selects a tab of the bottom bar on the running MainActivity. */
    protected MainActivity tab(int position) {
        MainActivity main = mainController.get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(position);
        idle();
        return main;
    }

    protected static java.util.List<String> titlesOf(java.util.List<Poetry> poems) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (Poetry poetry : poems) titles.add(poetry.getTitle());
        return titles;
    }

    /** Adds an own lexicon holding the given poems, and returns its id. */
    protected static int addLexicon(String name, Poetry... poems) {
        Lexicon lexicon = new Lexicon();
        lexicon.setName(name);
        // The new lexicon's id is used to link each given poem; with no poems the lexicon stays
        // empty.
        int id = service().addLexicon(lexicon);
        for (Poetry poetry : poems) service().addPoetryToLex(poetry, id);
        return id;
    }

    protected static Service service() {
        // A new Service is made on each call, so Service objects share state only through the
        // app's storage.
        return new Service(RuntimeEnvironment.getApplication());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Intent the screen started last, which must open the given class. */
    protected static Intent next(Activity from, Class<?> expected) {
        // Robolectric removes the Intent it returns here, so a second call yields the Intent
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        // Asserts that the last started Intent targets type, then starts that activity with the
        // same Intent and its extras.
        return launch(type, next(from, type));
    }

    /** Hands the result that finished set back to the screen that started it with started. */
    protected static void deliver(Activity from, Intent started, Activity finished) {
        // The result code and data are read from finished's shadow, so finished must have set its
        // result before this is called.
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static View clickItem(AdapterView<?> list, int position) {
        Adapter adapter = list.getAdapter();
        // The row is made from the adapter rather than taken from the list, so this works whether
        // or not the list has laid out its children.
        View row = adapter.getView(position, null, list);
        list.performItemClick(row, position, adapter.getItemId(position));
        idle();
        return row;
    }

    protected static View clickGroup(ExpandableListView list, int group) {
        View row = list.getExpandableListAdapter().getGroupView(group, false, null, list);
        // The flat position comes from the group's packed position, and the group index is passed
        // as the id.
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        idle();
        return row;
    }

    protected static View clickChild(ExpandableListView list, int group, int child) {
        // The group is expanded first, so the child appears in the flat list that
        // getFlatListPosition maps into.
        list.expandGroup(group);
        View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        idle();
        return row;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void press(Dialog dialog, int which) {
        // The cast means this works only for the support library's AlertDialog, not for
        // android.app.AlertDialog.
        click(((android.support.v7.app.AlertDialog) dialog).getButton(which));
    }

    /** The titles a poem list shows, in its order. */
    protected static java.util.List<String> titles(AdapterView<?> list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View title = row.findViewById(R.id.item_poetytitle);
            // Poem lists use one of two row layouts, so the title is looked up under either id.
            if (title == null) title = row.findViewById(R.id.set_item_poetytitle);
            titles.add(((android.widget.TextView) title).getText().toString());
        }
        return titles;
    }

    /** The first view of the given type under root, depth first. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // The root itself is checked before its children; null when nothing under root has the
        // type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
