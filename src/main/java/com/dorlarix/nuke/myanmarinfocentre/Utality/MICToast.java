/*
 * Shows a short toast with a custom layout near the bottom of the screen as soon as it is
 * constructed. The inflater and the inflated view are static, so they are created once from the
 * first context seen. Every later toast reuses that same view and only changes its text.
 */
package com.dorlarix.nuke.myanmarinfocentre.Utality;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlarix.nuke.myanmarinfocentre.R;

public class MICToast {
    private final String text;
    private Toast toast;
    private Context context;

    private static LayoutInflater layoutInflater = null;
    private static View view = null;

    public MICToast(Context context, String showText) {
        this.context = context;
        this.text = showText;
        ToastBuilder();
    }

    private void ToastBuilder() {
        toast = new Toast(context);
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.mic_toast_view, null);
        }
        TextView micToast = view.findViewById(R.id.micToastID);
        micToast.setText(text);

        /*
        * Toast.LENGTH_SHORT = show length
        * Gravity.BOTTOM = gravity
        * toast.show() = show the toast
        * */
        toast.setDuration(Toast.LENGTH_SHORT);
        // Places the toast 100 pixels above the bottom edge, with no horizontal offset.
        toast.setGravity(Gravity.BOTTOM, 0, 100);

        toast.setView(view);
        toast.show();
    }
}
