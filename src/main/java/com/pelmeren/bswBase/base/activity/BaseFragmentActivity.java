/*
 * Adds fragment switching to a layout activity. addFragments adds each given fragment to one
 * container in a single transaction, hides all but the first, and remembers them in the fragments
 * array. showFragment hides every remembered fragment in one transaction and then shows the
 * requested one in a second, so addFragments should run first.
 */
package com.pelmeren.bswBase.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelmeren.bswBase.util.AppUtils;

public abstract class BaseFragmentActivity extends BaseLayoutActivity {

    Fragment[] fragments;

    public void addFragments(int contentId, Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments != null) {
            // Replaces any earlier remembered set; fragments added by an earlier call stay in the
            // manager but are no longer hidden by showFragment.
            this.fragments = new Fragment[fragments.length];
            for (int i = 0; i < fragments.length; i++) {
                this.fragments[i] = fragments[i];
                transaction.add(contentId, fragments[i]);
                if (i != 0) {
                    transaction.hide(fragments[i]);
                }
            }
            transaction.commit();
        } else {
            AppUtils.getInstance().log(getPageName(), "\u6ca1\u6709Fragment");
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*显示Fragment*/
    public void showFragment(Fragment fragment) {

        // If addFragments was never called, fragments is null, so hideFragments only logs and
        // nothing is hidden.
        hideFragments(fragments);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null) {
            transaction.show(fragment).commit();
        } else {
            AppUtils.getInstance().log(getPageName(), "ragment\u4e0d\u5b58\u5728");
        }
    }

    /*隐藏Fragment*/
    public void hideFragments(Fragment... fragments) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                transaction.hide(fragment);
            }
            transaction.commit();
        } else {
            AppUtils.getInstance().log(getPageName(), "\u6ca1\u6709Fragment");
        }
    }
}
