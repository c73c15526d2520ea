/*
 * Launches the home page and waits until the left button column has been filled from the server's
 * reply. It then prints the balance, the tip text and the titles of both button columns to
 * standard output.
 */
package com.pelmeren.bswBase;

import android.view.View;
import android.widget.LinearLayout;

import com.dalvatro.xingyun.R;
import com.pelmeren.bswBase.bean.ShouyeInitResponse;
import com.pelmeren.bswBase.ui.activity.MainActivity;
import com.pelmeren.bswBase.widget.CusTagImageView;

import org.junit.Test;

/**
 * The README's start command: starts the server stand-in and the app, and prints what the home
 * screen shows.
 */
public class AppLauncher extends AppTestSupport {

    @Test
    public void start() {
        MainActivity main = launch(MainActivity.class, null);
        LinearLayout left = main.findViewById(R.id.shouye_button);
        // The column starts empty; a child appears only once the home data has arrived.
        waitFor("the home screen", () -> left.getChildCount() > 0);
        System.out.println("余额: " + text(main, R.id.jinbi));
        System.out.println("提示: " + text(main, R.id.titleView));
        System.out.println("左侧按钮: " + titles(left));
        System.out.println("右侧按钮: " + titles(main.findViewById(R.id.shouye_button_right)));
    }

    private static String titles(LinearLayout column) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            View button = column.getChildAt(i);
            // Every child must be a CusTagImageView tagged with a ButtonListBean; anything else
            // throws ClassCastException.
            titles.append(((ShouyeInitResponse.InfoBean.ButtonListBean) ((CusTagImageView) button).getCusTag()).getTitle()).append(' ');
        }
        // trim drops the trailing space; an empty column gives "".
        return titles.toString().trim();
    }
}
