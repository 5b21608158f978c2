/*
 * Each test builds a real Activity under Robolectric, opens a dialog the way app code does, then
 * reads the dialog's views and clicks its buttons. Dialogs are fetched with
 * ShadowDialog.getLatestDialog(), so each check must come straight after the show it belongs to.
 * Click work is posted to the main looper and run with idle() before the dialog is inspected,
 * while the request binding is polled with waitUntil. The texts/collect pair finds visible
 * TextViews by their text, to check which buttons a model exposes.
 */
package com.pelroria.commonlibrary;

import static com.pelroria.commonlibrary.engine.EngineTestSupport.find;
import static com.pelroria.commonlibrary.engine.EngineTestSupport.model;
import static com.pelroria.commonlibrary.engine.EngineTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelroria.commonlibrary.engine.EngineTestSupport;
import com.pelroria.commonlibrary.entity.engine.ModelViewType;
import com.pelroria.commonlibrary.ui.activity.ModelActivity;
import com.pelroria.commonlibrary.ui.dialog.CommonModelDialogBuilder;
import com.pelroria.commonlibrary.ui.dialog.ModelDialog;
import com.pelroria.commonlibrary.ui.view.engineview.model.ModelBaseView;
import com.pelroria.commonlibrary.util.DialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialogs of the engine: a model shown in a ModelDialog, the dialog and list dialog of a model's
 * click events (CommonModelDialogBuilder, CommonListDialog), and DialogUtil's message dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineDialogsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        EngineTestSupport.joinEngine();
    }

    @Test
    public void modelDialogShowsAModelWithItsRequestBound() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ModelDialog dialog = ModelDialog.newInstance(activity)
                .initModelDialog(model("dialog_page.json"), ModelViewType.ModelBaseView);
        dialog.show();

        // Both conditions are checked: this must be the dialog Robolectric saw last, and it must
        // really be showing, not just created.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && dialog.isShowing());
        final TextView greeting = dialog.getWindow().getDecorView().findViewWithTag("greeting");
        // The text only arrives after the model's request answers, so it is polled rather than
        // read once.
        waitUntil("request bound in the dialog", () -> "Hello".contentEquals(greeting.getText()));
    }

    @Test
    public void clickEventsShowTheirDialogAndListDialog() throws Exception {
        ModelActivity activity = Robolectric.buildActivity(ModelActivity.class,
                new Intent(app, ModelActivity.class).putExtra("FILENAMEMODEL", model("dialog_events.json")))
                .setup().get();
        ModelBaseView view = find(activity, ModelBaseView.class);

        // the dialog: title, content and the layout's two buttons the model names (the centre one
        // stays hidden); "打开" runs its event
        view.findViewWithTag("ask").performClick();
        // The click posts its work to the main looper. Without idle() this dialog would not have
        // been shown yet, and getLatestDialog would not return it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("提示", ((TextView) root.findViewById(R.id.id_common_dialog_title_text_view)).getText().toString());
        assertEquals("打开下一页?", ((TextView) root.findViewById(R.id.id_common_dialog_content_text_view)).getText().toString());
        // Exactly two visible TextViews must carry the model's button labels. Hidden views are
        // skipped by collect, so the hidden centre button cannot add to the count.
        assertEquals(2, texts(root, "取消", "打开").size());
        assertEquals(View.GONE, root.findViewById(R.id.id_common_dialog_center_button_view).getVisibility());
        // The right button is the one labelled 打开. Its event both closes the dialog and starts an
        // activity whose "from" extra is "dialog".
        root.findViewById(R.id.id_common_dialog_right_button_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("dialog", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));

        // the list dialog: its items; a click runs the item's event and closes it
        view.findViewWithTag("pick").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog listDialog = ShadowDialog.getLatestDialog();
        ListView list = find(listDialog.getWindow().getDecorView(), ListView.class);
        assertEquals("选择", ((TextView) listDialog.getWindow().getDecorView()
                .findViewById(R.id.id_common_dialog_title_text_view)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        // Robolectric does not create ListView child views until populateItems lays them out, so
        // getChildAt would find nothing before this call.
        shadowOf(list).populateItems();
        // Index 1 is the second item, so this checks the order of the model's list as well as its
        // text.
        assertEquals("乙", ((TextView) list.getChildAt(1).findViewById(R.id.id_common_list_dialog_text)).getText().toString());
        // Clicking item 0 runs that item's event. The "from" extra "list" tells this start apart
        // from the dialog's start earlier.
        shadowOf(list).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listDialog.isShowing());
        assertEquals("list", shadowOf(activity).getNextStartedActivity().getStringExtra("from"));
    }

    @Test
    public void messageDialogButtonsCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicked = new ArrayList<>();
        CommonModelDialogBuilder builder = DialogUtil.showMessageDialog(activity, "提示", "确定交卷?", "确定",
                (b, dialog, text) -> clicked.add(text));
        assertTrue(builder.isShowing());
        assertEquals(View.GONE, builder.findViewById(R.id.id_common_dialog_center_button_view).getVisibility());

        builder.findViewById(R.id.id_common_dialog_right_button_view).performClick();
        assertEquals("确定", clicked.get(0));
        // The right button only reports its text to the listener and leaves the dialog open;
        // closing it is up to the listener.
        assertTrue(builder.isShowing());
        // the default left button only closes the dialog
        TextView left = builder.findViewById(R.id.id_common_dialog_left_button_view);
        assertEquals("取消", left.getText().toString());
        left.performClick();
        assertFalse(builder.isShowing());
        // The left button closes the dialog without reaching the listener, so the count stays at
        // the one right-button click.
        assertEquals(1, clicked.size());
    }

    /** The visible TextViews under root whose text is one of the given texts. */
    private static List<TextView> texts(View root, String... wanted) {
        List<TextView> found = new ArrayList<>();
        collect(root, wanted, found);
        return found;
    }

    /**
     * Depth-first walk. Visibility is checked only on each TextView, not on its parents, so a
     * visible TextView inside a hidden group still counts. A TextView that matches two equal
     * wanted texts is added twice.
     */
    private static void collect(View view, String[] wanted, List<TextView> found) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            for (String text : wanted) {
                if (text.contentEquals(((TextView) view).getText())) {
                    found.add((TextView) view);
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), wanted, found);
            }
        }
    }
}
