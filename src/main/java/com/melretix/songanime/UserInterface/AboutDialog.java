/*
 * Dialog fragment that shows the app name with a fixed version suffix and closes when its only
 * button is pressed.
 */
package com.melretix.songanime.UserInterface;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.melretix.songanime.R;

public class AboutDialog extends DialogFragment {
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against a container.
        View v = inflater.inflate(R.layout.fragment_about_dialog, null);
        Button btnReportError = v.findViewById(R.id.btnReportError);
        TextView tvTitle = v.findViewById(R.id.tvTitleSong);
          // With an app_name of "X", this yields "X  V2": two spaces, then V and the constant 2.
          String AppVersion = getResources().getString(R.string.app_name) +"  V" + String.valueOf(2);
        tvTitle.setText(AppVersion);
        // Whatever its id says, this button only dismisses the dialog.
        btnReportError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutDialog.this.dismiss();
            }
        });
        return v;
    }
}
