/*
 * Shows the invite screen: it fetches the user's profile picture as raw bytes and draws it into a
 * round image, and its button opens the system share sheet with a fixed invitation text. The image
 * request starts in onCreateView and uses the token and user id kept in default SharedPreferences,
 * falling back to "DEFAULT". The share action does not depend on the image request.
 */
package com.mellarel.mellarel.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellarel.mellarel.R;
import com.mellarel.mellarel.webservice.ApiClient;
import com.mellarel.mellarel.webservice.ApiInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFragment extends Fragment {

    Button btnInvite;
    private SharedPreferences preferences;
    private CircleImageView imgUser;
    private TextView txtname;
    Uri mInvitationUrl = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_invite, container, false);
        btnInvite = view.findViewById(R.id.btn_invite);
        imgUser = view.findViewById(R.id.img_logo);
        txtname = view.findViewById(R.id.txt_user_name);

        // Runs asynchronously: the view returned below is shown before the image arrives, and
        // imgUser is already set when the callback runs.
        getProfilePhotoWebService();

        String referrerName = "123";

        String invitationLink = "https://play.google.com/store/apps/details?id=com.mellarel.mellarel&invitedby=" + referrerName;

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUrl();
            }
        });

        return view;
    }

    private void getProfilePhotoWebService() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        String AccessToken = preferences.getString("AccessToken", "DEFAULT");
        String UserId = preferences.getString("UserId", "DEFAULT");

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Token and user id are passed here as separate arguments rather than in a parameter map.
        Call<ResponseBody> call = apiService.getProfileImg(AccessToken, UserId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // A non-2xx status is routed to onFailure, so it shows the same toast as a network
                // error.
                if (!response.isSuccessful()) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {

                    byte[] bytes = response.body().bytes();
                    // An empty body is skipped, and so is a reply that arrives after the fragment
                    // was detached, since getActivity would then be null.
                    if (bytes.length > 0 && getActivity() != null && isAdded()) {
                        Glide.with(getActivity())
                                .load(bytes)
                                .into(imgUser);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // The toast is shown only while the fragment is attached, because getActivity
                // returns null after detach.
                if (getActivity() != null && isAdded()) {
                    Toast.makeText(getActivity(), "Unable to connect server", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void sendUrl() {
        // ACTION_SEND with text/plain lets any text-sharing app receive the subject and message.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "Unbox Movie");
        share.putExtra(Intent.EXTRA_TEXT, "Hey!!... I got free gifts by using Unbox Movie App, Which gives unlimited gifts for all Movie contest without money spent.! Use this link: https://play.google.com/store/apps/details?id=com.mellarel.mellarel");
        // createChooser shows the picker every time, even if the user has set a default app for
        // sharing text.
        startActivity(Intent.createChooser(share, "Share App"));
    }
}
