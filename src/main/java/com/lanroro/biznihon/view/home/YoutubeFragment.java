/*
 * Plays a YouTube video alongside a scrolling list of its subtitles, and translates subtitle lines
 * or copied text on request. When the view is created, the fragment reads its arguments, prepares
 * the player and a clipboard listener, and asks the view model to download the subtitle file. The
 * download callback saves the file under the app's external files folder, parses it into the list,
 * fills the RecyclerView and then attaches the player listener. On each second tick that listener
 * finds the matching subtitle, updates both subtitle text views, and highlights and optionally
 * scrolls the list. The position as a percentage is returned on back press and saved under the
 * video id on destroy.
 */
package com.lanroro.biznihon.view.home;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mannan.translateapi.TranslateAPI;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.lanroro.biznihon.R;
import com.lanroro.biznihon.adapter.SubAdapter;
import com.lanroro.biznihon.databinding.FragmentYoutubeBinding;
import com.lanroro.biznihon.model.Subtitle;
import com.lanroro.biznihon.util.FullScreenHelper;
import com.lanroro.biznihon.util.SRTParser;
import com.lanroro.biznihon.util.SRTUtils;
import com.lanroro.biznihon.util.SharedPrefsUtils;
import com.lanroro.biznihon.viewmodel.VideoFragmentViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives taps from SubAdapter, but only when the adapter was built with this listener, which
 * showSubOnRecyclerView does only if the "tap_translate" preference is set.
 */
public class YoutubeFragment extends Fragment implements SubAdapter.OnItemClickListener {
    private static final String TAG = "YoutubeFragment";
    public static final String VIDEO_URL = "video_url";
    public static final String SUB_URL = "sub_url";
    public static final String VIDEO_ID = "video_id";
    public static final String SUB_TRANS_URL = "sub_url_trans";
    /**
     * Used both as the argument key for the resume position and as the result extra sent back on
     * back press.
     */
    public static final String CURRENT_PERCENT = "current_percent";
    public static final String IS_SHOW_AD = "is_show_ad";
    private String videoUrl;
    private String subUrl;
    private int videoId;
    private YouTubePlayerView youTubePlayerView;
    /**
     * Last second reported by the player; together with duration it gives the percentage returned
     * on back press and saved on destroy.
     */
    private float currentSecond;
    private SwitchMaterial autoScrollSwitch;
    private VideoFragmentViewModel viewModel;
    private TextView subtitleTextView;
    private TextView subTextViewLandscape;
    /**
     * Count of rows visible in the list, measured on the first scroll-ahead and reused afterwards;
     * 0 means not yet measured.
     */
    private int span = 0;
    private ArrayList<Subtitle> subtitles;
    private Subtitle currentSubtitle;
    private SRTParser SRTReader;
    private FragmentYoutubeBinding fragmentBinding;
    private RecyclerView recyclerView;
    /**
     * Stays 0 until the player first reports a duration, and onVideoDuration uses that 0 to seek
     * to the resume point only once.
     */
    private float duration;
    private View subTextViewLayout;
    private SubAdapter subAdapter;
    private int currentPercent;
    private FullScreenHelper fullScreenHelper;
    private ClipboardListener clipboardListener;
    /**
     * Result code passed to setResult on back press; it is this class's own value of 1, not
     * Activity.RESULT_OK, so callers must compare against this constant.
     */
    public static final int RESULT_OK = 1;
    Callback<ResponseBody> downloadSubCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The screen may be gone before the file arrives.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                Log.d(TAG, "server contacted and has file");
                // The file is named after the last path segment of subUrl, and getSubtitleFile
                // rebuilds the same path from the same URL to read it back.
                boolean writtenToDisk = writeResponseBodyToDisk(response.body(), getFileName(subUrl));
                if (writtenToDisk) {
                    subtitles = SRTParser.getSubtitlesFromFile(getSubtitleFile(subUrl), true);
                    showSubOnRecyclerView();
                }
                // The video starts even when the write failed; in that case subtitles and
                // subAdapter keep whatever values they already had.
                startVideo();
                Log.d(TAG, "file download was a success? " + writtenToDisk);
            } else {
                // Neither an unsuccessful response nor a failed call starts the video; both show
                // the communication error.
                Log.d(TAG, "server contact failed");
                showDialog(getString(R.string.communication_error));
            }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e(TAG, "error");
            if (getActivity() == null) {
                return;
            }
            showDialog(getString(R.string.communication_error));
        }
    };

    public YoutubeFragment() {

    }

    /**
     * Values go into the arguments Bundle rather than fields, so onCreateView can read them again
     * after the fragment is recreated.
     */
    public static YoutubeFragment newInstance(String videoUrl, String subUrl, int videoId, int currentPercent) {
        YoutubeFragment fragment = new YoutubeFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_URL, videoUrl);
        args.putString(SUB_URL, subUrl);
        args.putInt(VIDEO_ID, videoId);
        args.putInt(CURRENT_PERCENT, currentPercent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Converts the playback position to a whole percentage, e.g. 30 s of 120 s gives 25, then
        // finishes the activity with it as the result.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent intent = new Intent();
                intent.putExtra(CURRENT_PERCENT, (int) ((currentSecond / duration) * 100));
                getActivity().setResult(RESULT_OK, intent);
                getActivity().finish();
            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is only active while
        // the fragment is started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without arguments every field keeps its default, and subUrl stays null when it is passed
        // to downloadSubFile below.
        if (getArguments() != null) {
            videoUrl = getArguments().getString(VIDEO_URL);
            subUrl = getArguments().getString(SUB_URL);
            videoId = getArguments().getInt(VIDEO_ID);
            currentPercent = getArguments().getInt(CURRENT_PERCENT);
        }
        fragmentBinding = FragmentYoutubeBinding.inflate(inflater, container, false);
        View rootView = fragmentBinding.getRoot();
        youTubePlayerView = fragmentBinding.youtubePlayerView;
        subtitleTextView = fragmentBinding.offLineSubtitleText;
        autoScrollSwitch = fragmentBinding.autoScrollSwitch;
        recyclerView = fragmentBinding.subRv;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The landscape subtitle layout is inflated detached (attachToRoot false) and is only
        // added to the player view on entering fullscreen.
        subTextViewLayout = inflater.inflate(R.layout.sub_text_view, container, false);
        subTextViewLandscape = subTextViewLayout.findViewById(R.id.offLine_subtitleTextLandscape);

        viewModel = new VideoFragmentViewModel(getActivity().getApplication());
        fullScreenHelper = new FullScreenHelper(getActivity());
        // Portrait is the default here; the fullscreen listener switches to landscape and back.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        clipboardListener = new YoutubeFragment.ClipboardListener();
        // Every view creation registers a new listener; onDestroyView removes it again, so those
        // two calls must stay paired.
        clipboard.addPrimaryClipChangedListener(clipboardListener);
        initYouTubePlayerView();
        rootView.setClickable(true);
        // The player listener is attached only after this download answers, so nothing plays until
        // the response or failure arrives.
        downloadSubFile(subUrl);
        return rootView;
    }

    private void initYouTubePlayerView() {
        youTubePlayerView.getPlayerUiController().showMenuButton(false);
        youTubePlayerView.getPlayerUiController().showYouTubeButton(false);
        // Kept hidden until onReady has installed the fullscreen listener, so the button cannot be
        // pressed before its handler exists.
        youTubePlayerView.getPlayerUiController().showFullscreenButton(false);
        // Lets the player view receive this fragment's lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
    }

    private void downloadSubFile(String subUrl) {
        viewModel.downloadSubFile(subUrl, downloadSubCallback);
    }


    private void startVideo() {
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Starts at 0 s; the resume position is applied later in onVideoDuration, once the
                // duration needed to turn the percentage into seconds is known.
                YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), videoUrl, 0);
                addFullScreenListenerToPlayer();
                youTubePlayerView.getPlayerUiController().showFullscreenButton(true);
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
                currentSecond = second;
                // The cast applies to second before the multiplication, so the fraction is
                // dropped: 12.7 s becomes 12 and then 12000 ms.
                currentSubtitle = SRTUtils.findSubtitle(subtitles, (long) second *
                        1000);
                if (currentSubtitle != null) {
                    // Compared with the portrait text view, so the views, highlight and scroll
                    // change only when a new line begins, not on every tick.
                    if (!currentSubtitle.text.equals(subtitleTextView.getText().toString())) {
                        subtitleTextView.setText(currentSubtitle.text);
                        subTextViewLandscape.setText(currentSubtitle.text);
                        int position = getCurrentSubPosition();
                        subAdapter.setHighLight(position);
                        if (autoScrollSwitch.isChecked()) {
                            recyclerView.scrollToPosition(position);
                            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if (layoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                                Log.d("Position", "current position:" + position);
                                Log.d("Position", "lastVisibleItemPosition :" + lastVisibleItemPosition);
                                // Scroll ahead by one visible page so the highlighted line stays in view
                                if (lastVisibleItemPosition <= position) {
                                    if (span == 0) {
                                        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                        // For example, a first visible row of 3 and a last visible
                                        // row of 10 give a span of 7, which is kept for every
                                        // later jump.
                                        span = lastVisibleItemPosition - firstVisibleItemPosition;
                                    }
                                    // With span 7 and position 10 the target is 16; if the list
                                    // has only 12 rows (last index 11), the target falls back to
                                    // 10.
                                    int nextPosition = position + span - 1;
                                    if (nextPosition > subtitles.size() - 1) {
                                        nextPosition = position;
                                    }
                                    recyclerView.scrollToPosition(nextPosition);
                                }
                            }


                        }
                    }
                }
                Log.d(TAG, "VideoCurrent: " + second);
            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
                super.onVideoDuration(youTubePlayer, duration);
                // For example, currentPercent 40 and a 300 s video seek to 120 s; later duration
                // reports skip this branch because duration is no longer 0.
                if (YoutubeFragment.this.duration == 0) {
                    youTubePlayer.seekTo(currentPercent * duration / 100);
                }
                YoutubeFragment.this.duration = duration;
            }
        });
    }

    /**
     * Linear scan by subtitle id; if no row matches, it returns 0, so the first row gets the
     * highlight.
     */
    private int getCurrentSubPosition() {
        for (int i = 0; i < subtitles.size(); i++) {
            if (subtitles.get(i).id == currentSubtitle.id) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Copies the body to the file in 4 KB chunks. Any IOException while copying or closing returns
     * false instead of throwing.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File subtitleFile = new File(getActivity().getExternalFilesDir(null) +
                    File.separator + fileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // OkHttp reports -1 when the length is unknown; the value is only used in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                // Opening the stream this way replaces any file of the same name left by an
                // earlier download.
                outputStream = new FileOutputStream(subtitleFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns everything after the last slash, e.g. "subs/ep1.srt" gives "ep1.srt"; with no slash,
     * lastIndexOf gives -1 and the whole string is returned.
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    /**
     * Returns the absolute path when the downloaded file exists, otherwise an empty string.
     */
    private String getSubtitleFile(String url) {
        File subtitleFile = new File(getActivity().getExternalFilesDir(null) +
                File.separator + getFileName(url));
        if (subtitleFile.exists()) {
            Log.d(TAG, "Subtitle already exists");
            return subtitleFile.getAbsolutePath();
        }
        return "";
    }


    private void addFullScreenListenerToPlayer() {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullScreenHelper.enterFullScreen();
                // The subtitle overlay is shown in fullscreen only when the "show_sub" preference
                // is set.
                boolean isShowSub = SharedPrefsUtils.getBooleanPreference(getContext(), "show_sub", false);
                if (isShowSub) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // The overlay's top margin is the display width less 100 px; e.g. a width of
                    // 1080 places its top at 980 px.
                    int height = metrics.widthPixels;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, height - 100, 0, 0);
                    // A View can have only one parent and adding it again would throw, so it is
                    // detached first in case an earlier fullscreen left it attached.
                    if (subTextViewLayout.getParent() != null) {
                        ((ViewGroup) subTextViewLayout.getParent()).removeView(subTextViewLayout);
                    }
                    youTubePlayerView.addView(subTextViewLayout, params);
                }
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // Returns to portrait and takes the overlay off the player before restoring the
                // normal layout.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (subTextViewLayout.getParent() != null) {
                    ((ViewGroup) subTextViewLayout.getParent()).removeView(subTextViewLayout);
                }
                fullScreenHelper.exitFullScreen();
            }
        });
    }

    /**
     * Replaces the adapter each time it runs; rows get tap-to-translate only when the
     * "tap_translate" preference is set.
     */
    private void showSubOnRecyclerView() {
        boolean isTapToTranslate = SharedPrefsUtils.getBooleanPreference(getContext(), "tap_translate", false);
        if (isTapToTranslate) {
            subAdapter = new SubAdapter(getActivity(), subtitles, this);
        } else {
            subAdapter = new SubAdapter(getActivity(), subtitles);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(subAdapter);
        subAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog has a transparent background and no dimming, so the player behind it is not
     * darkened while the translation shows.
     */
    private void showDialogTranslate(String originalsub, String translateSub) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View layout = getLayoutInflater().inflate(R.layout.tranlate_dialog, null);
        TextView originalsubtextView = layout.findViewById(R.id.originalTextView);
        originalsubtextView.setText(originalsub);
        TextView translateTextView = layout.findViewById(R.id.translatedTextView);
        translateTextView.setText(translateSub);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.setTitle("翻訳");
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setDimAmount(0.0f);
        dialog.show();
    }

    private void showDialog(String mess) {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setMessage(mess);
        dialog.show();
    }

    @Override
    public void onItemClick(View v, Subtitle subtitle) {
        // Flashes the tapped row yellow for 2 s as feedback, then requests the translation.
        v.setBackgroundColor(Color.YELLOW);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }, 2000);
        translate(subtitle.text);
    }

    private void translate(String text) {
        // Source language is "auto"; the target comes from the "lang" preference. Success shows
        // the original and translated text together, and failure shows a generic message.
        TranslateAPI translateAPI = new TranslateAPI(
                "auto",
                SharedPrefsUtils.getStringPreference(getContext(), "lang"),
                text);

        translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
            @Override
            public void onSuccess(String translatedText) {
                Log.d(TAG, "onSuccess: " + translatedText);
                showDialogTranslate(text, translatedText);
            }

            @Override
            public void onFailure(String ErrorText) {
                Log.d(TAG, "onFailure: " + ErrorText);
                showDialog("Can not translate");
            }
        });
    }

    /**
     * Sends the text of each new primary clip for translation while the listener is registered.
     */
    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {

        @Override
        public void onPrimaryClipChanged() {
            // The clipboard can change after the fragment has left its activity, when getActivity
            // returns null.
            if (getActivity() == null) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getActivity().CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            // Ignores an empty clipboard and clips whose first item has no text, such as a plain
            // URI.
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String pasteData = clip.getItemAt(0).getText().toString();
            translate(pasteData);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the clipboard registration made in onCreateView, so changes no longer trigger
        // translations once the view is gone.
        super.onDestroyView();
        ((ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipboardListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The percentage is stored under the video id turned into a string, e.g. id 42 saves to
        // key "42".
        SharedPrefsUtils.setIntegerPreference(getContext(),String.valueOf(videoId),(int) ((currentSecond / duration) * 100));
    }
}
