/*
 * Inflates the about page and fills its text view with the AboutBean's text from the fragment's
 * arguments, rendered as HTML.
 */
package com.telnero.molanailyasqadri.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.database.beans.AboutBean;

/**
 * One introduction page: the HTML text of the AboutBean passed under "about_fragment_argument".
 */
public class AboutFragment extends Fragment {

    /**
     * The system can recreate the fragment through this empty constructor, and the bean then comes
     * back from the saved arguments.
     */
    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // If no arguments were set, getArguments() returns null and this line throws.
        AboutBean bean = (AboutBean) getArguments().getSerializable("about_fragment_argument");
        TextView tvAboutText = view.findViewById(R.id.tvAboutText);
        tvAboutText.setText(Html.fromHtml(bean.getText()));
        return view;
    }
}
