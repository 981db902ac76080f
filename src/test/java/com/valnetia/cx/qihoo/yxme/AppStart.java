/*
 * Launches the app with an SdkStubServer listening on port 18650 and prints the activity's class
 * name. When a dialog is showing, it also prints the visible text in that dialog's view tree. It
 * then renders the screen into target/screen.png. The dialog has its own window, so drawing the
 * activity's decor view leaves it out; it is measured, laid out and painted over the dimmed screen
 * by hand. The finally block stops the server even when launch or the file write throws.
 */
package com.valnetia.cx.qihoo.yxme;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.SdkStubServer;

/**
 * The README's start command: the app from its launcher intent, with the stand-in SDK server on the
 * port games.xml names; prints the screen's text and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before launch so that requests made while the app starts find a listener.
        SdkStubServer server = SdkStubServer.start(18650, 0, null);
        try {
            ActivityController<MainActivity> controller = AppTestSupport.launch();
            View screen = controller.get().getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("== screen: " + controller.get().getClass().getName());
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView());
            }
            // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width
            // or height, so this depends on setup having laid the window out.
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shot);
            screen.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View panel = dialog.getWindow().getDecorView();
                // The width comes from the dialog window's attributes and is used as an exact
                // measure. Height is capped at the screen height, so a taller panel is cut to fit.
                int width = dialog.getWindow().getAttributes().width;
                panel.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
                panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
                // A black wash at alpha 0x99 dims the activity, and translate centres the panel.
                // For example, a 1080-wide screen with a 900-wide panel shifts it right by 90
                // pixels.
                canvas.drawARGB(0x99, 0, 0, 0);
                canvas.translate((screen.getWidth() - panel.getWidth()) / 2f, (screen.getHeight() - panel.getHeight()) / 2f);
                panel.draw(canvas);
            }
            File png = new File("target/screen.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE skips its whole subtree. Each
     * non-empty TextView prints its text, marked [button] when it has a click listener. It then
     * prints one [link] line for each ClickableSpan, showing the text that span covers.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            CharSequence text = ((TextView) view).getText();
            System.out.println((view.hasOnClickListeners() ? "[button] " : "") + text);
            if (text instanceof Spanned) {
                for (ClickableSpan link : ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)) {
                    Spanned spanned = (Spanned) text;
                    System.out.println("[link] " + spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)));
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
