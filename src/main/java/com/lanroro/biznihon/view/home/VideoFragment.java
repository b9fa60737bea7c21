/*
 * Plays a video from a URL and shows its SRT subtitles both as a single overlay line and as a
 * scrollable list. onCreate reads the arguments, and onCreateView sets up the views, shows a
 * buffering dialog, sets the video URI and asks the view model to download the subtitle file. On a
 * successful response the file is saved under the last URL segment, parsed into the list and bound
 * to an adapter, and then the video starts. Once the player is prepared it seeks to the stored
 * percent, adds the file as a timed-text track, and on each cue highlights the matching row and
 * can auto-scroll the list. A once-per-second timer tracks the playback second, which the back
 * handler and onDestroy turn into a percent of the duration. Tapping a row (when tap-translate is
 * on) or copying any text sends that text for translation and shows the result in a dialog.
 */
package com.lanroro.biznihon.view.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mannan.translateapi.TranslateAPI;
import com.lanroro.biznihon.R;
import com.lanroro.biznihon.adapter.SubAdapter;
import com.lanroro.biznihon.databinding.FragmentVideoBinding;
import com.lanroro.biznihon.model.Subtitle;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoFragment extends Fragment implements SubAdapter.OnItemClickListener {


    public static final String VIDEO_POSITION = "position";
    /**
     * The result code the back handler passes to setResult. Its value is 1, so a receiving
     * activity must compare against this constant.
     */
    public static final int RESULT_OK = 1;
    public static final String CURRENT_PERCENT = "current_percent";
    public static final String VIDEO_ID = "video_id";
    private static final String TAG = "VideoFragment";
    private static final String VIDEO_URL = "video_url";
    private static final String SUB_URL = "sub_url";
    private static Handler handler = new Handler();
    private ProgressDialog pd;
    private String videoUrl;
    private String subUrl;
    private VideoView video;
    private TextView subtitleTextView;
    private FragmentVideoBinding fragmentBinding;
    private RecyclerView recyclerView;

    private VideoFragmentViewModel viewModel;
    private SubAdapter subAdapter;

    private ArrayList<Subtitle> subtitles;
    private Subtitle currentSubtitle;
    private SwitchMaterial autoScrollSwitch;
    private Timer timer;
    /**
     * The starting position as a percent (0–100) of the duration, taken from the arguments and
     * applied once the player is prepared.
     */
    private int currentPercent;
    /**
     * Duration in whole seconds. It stays 0 until the player is prepared.
     */
    private float duration;
    /**
     * The playback position in whole seconds, refreshed every second by timerCounter.
     */
    private float currentSecond;
    private int videoId;
    /**
     * The number of list rows that fit on screen. It is measured the first time auto-scroll needs
     * it and stays 0 until then.
     */
    private int span;
    private ClipboardListener clipboardListener;



    /**
     * Passes all four values in the arguments bundle, which onCreate reads back.
     */
    public static VideoFragment newInstance(String videoUrl, String subUrl,int videoId,int currentPercent) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_URL, videoUrl);
        args.putString(SUB_URL,subUrl);
        args.putInt(VIDEO_ID,videoId);
        args.putInt(CURRENT_PERCENT,currentPercent);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The video starts only after a successful HTTP response, whether or not the file was written;
     * on an error response or a network failure, the buffering dialog closes and the communication
     * error shows.
     */
    Callback<ResponseBody> downloadSubCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The screen may be gone before the file arrives.
            if (getActivity() == null) return;
            if (response.isSuccessful()) {
                Log.d(TAG, "server contacted and has file");
                // The file is named after the last URL segment and stored in the app's external
                // files directory, the same place getSubtitleFile later checks.
                boolean writtenToDisk = VideoFragment.this.writeResponseBodyToDisk(response.body(), getFileName(subUrl));
                if(writtenToDisk) {
                    subtitles = SRTParser.getSubtitlesFromFile(getSubtitleFile(subUrl),true);
                    showSubOnRecyclerView();
                }
                startVideo();
                Log.d(TAG, "file download was a success? " + writtenToDisk);
            } else {
                Log.d(TAG, "server contact failed");
                pd.dismiss();
                showDialog(getString(R.string.communication_error));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e(TAG, "error");
            if (getActivity() == null) return;
            pd.dismiss();
            showDialog(getString(R.string.communication_error));
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press returns the watched percent to the calling activity and closes it. For
        // example, 30 s watched of a 120 s duration gives 25.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Intent returnIntent = new Intent();
                // When duration is still 0.0 and currentSecond is 0, the division gives NaN, which
                // the int cast turns into 0.
                returnIntent.putExtra(CURRENT_PERCENT,(int)( currentSecond/duration *100));
                getActivity().setResult(RESULT_OK,returnIntent);
                getActivity().finish();
            }
        };
        // Registered with this fragment as the lifecycle owner, so it only intercepts back presses
        // while the fragment is at least started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        // Without arguments the URLs stay null and the id and percent stay 0.
        if (getArguments() != null) {
            videoUrl = getArguments().getString(VIDEO_URL);
            subUrl = getArguments().getString(SUB_URL);
            videoId = getArguments().getInt(VIDEO_ID);
            currentPercent = getArguments().getInt(CURRENT_PERCENT);


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        fragmentBinding = FragmentVideoBinding.inflate(inflater,container,false);
        View view = fragmentBinding.getRoot();
        video = fragmentBinding.videoPlayer;
        subtitleTextView = fragmentBinding.offLineSubtitleText;
        autoScrollSwitch = fragmentBinding.autoScrollSwitch;
        recyclerView = fragmentBinding.subRv;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Any copy in any app triggers a translation until onDestroyView removes this listener.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        clipboardListener = new ClipboardListener();
        clipboard.addPrimaryClipChangedListener(clipboardListener);
        // The buffering dialog stays up until the player is prepared or the download fails;
        // onDestroyView also dismisses it.
        pd =new ProgressDialog(getContext());
        pd.setMessage("Buffering video please wait...");
        pd.show();
        initVideoView();
        viewModel = new VideoFragmentViewModel(getActivity().getApplication());
        // This must come after the view model is created, because downloadSubFile goes through
        // viewModel.
        downloadSubFile(subUrl);
        view.setClickable(true);
        return view;
    }



    private void initVideoView() {
        Uri uri=Uri.parse(videoUrl);
        video.setVideoURI(uri);
    }



    /**
     * Returns the absolute path when the downloaded file exists, and an empty string otherwise.
     * Both the parser and addTimedTextSource receive this value.
     */
    private String getSubtitleFile(String subUrl) {
        File resultFile = new File(getActivity().getExternalFilesDir(null) + File.separator + getFileName(subUrl));
        if(resultFile.exists()){
            Log.d(TAG, "Subtitle already exists");
            return resultFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Returns the index of the first track of the given type, or -1 if there is none. For example,
     * tracks [video, audio, timed text] give 2 when timed text is asked for.
     */
    private int findTrackIndexFor(int mediaTrackType, MediaPlayer.TrackInfo[] trackInfo) {
        int index = -1;
        for (int i = 0; i < trackInfo.length; i++) {
            if (trackInfo[i].getTrackType() == mediaTrackType) {
                return i;
            }
        }
        return index;
    }

    private void downloadSubFile(String subUrl) {
        viewModel.downloadSubFile(subUrl, downloadSubCallback);
    }

    /**
     * The prepared listener is registered before start. The seek, the subtitle track and the cue
     * handling all run later, once the player is prepared, while the position timer begins right
     * away.
     */
    private void startVideo() {
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                pd.dismiss();
                // Seek and duration are computed once prepared, when the duration is known.
                video.seekTo(currentPercent * video.getDuration() / 100);
                // Integer division truncates to whole seconds, so 125500 ms becomes 125.
                duration = video.getDuration()/1000;
                try {
                    // If this throws IOException, the exception is printed and playback continues;
                    // the track lookup below then logs that no text track was found.
                    mediaPlayer.addTimedTextSource(getSubtitleFile(subUrl), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                int textTrackIndex = findTrackIndexFor(
                        MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, mediaPlayer.getTrackInfo());
                if (textTrackIndex >= 0) {
                    try {
                        mediaPlayer.selectTrack(textTrackIndex);
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    Log.w("subtitles", "Cannot find text track!");
                }

                mediaPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                    @Override
                    public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
                        if(timedText != null) {
                            // UI changes for each cue go through the shared handler instead of
                            // running directly in the timed-text callback.
                            handler.post(new Runnable() {
                                public void run() {
                                    try{
                                        currentSubtitle = SRTUtils.findSubtitle(subtitles, mediaPlayer.getCurrentPosition());
                                        // The list is only updated when the cue text differs from
                                        // what is shown, so repeated events for the same cue don't
                                        // re-highlight or re-scroll.
                                        if (currentSubtitle != null && !currentSubtitle.text.equals(subtitleTextView.getText().toString()) ) {
                                            subtitleTextView.setText(currentSubtitle.text);
                                            int currentPos = getCurrentSubPosition();
                                            subAdapter.setHighLight(currentPos);

                                            if(autoScrollSwitch.isChecked()){
                                                recyclerView.scrollToPosition(currentPos);

                                                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                                if(layoutManager instanceof LinearLayoutManager) {
                                                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                                                    Log.d("Position","current position:" +currentPos);
                                                    Log.d("Position","lastVisibleItemPosition :" +lastVisibleItemPosition);
                                                    // Once the current row reaches the bottom edge, the
                                                    // list scrolls further so the current row moves
                                                    // toward the top. For example, with currentPos 10
                                                    // and rows 3–10 visible, span becomes 7 and the
                                                    // target is 16. If the list has only 12 items, the
                                                    // target falls back to 10.
                                                    if(lastVisibleItemPosition <= currentPos) {
                                                        if(span == 0) {
                                                            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                                                            span = lastVisibleItemPosition - firstVisibleItemPosition;
                                                        }
                                                        int scrollPos = currentPos + span - 1;
                                                        scrollPos = scrollPos <= subtitles.size() - 1 ? scrollPos : currentPos;
                                                        recyclerView.scrollToPosition(scrollPos);
                                                    }
                                                }
                                            }
                                        }
                                        Log.e("Subtitle", "subtitle Info " + timedText.getText());
                                        // The overlay finally shows the player's own timed text,
                                        // which replaces the text set from the parsed list above.
                                        subtitleTextView.setText(timedText.getText());
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }else{
                            Log.e("Subtitle", "subtitle Info null ");
                        }
                    }
                });
            }
        });

        video.start();
        timerCounter();
        MediaController mediaController = new MediaController(getContext());
        video.setMediaController(mediaController);
        mediaController.setAnchorView(video);
        mediaController.setMediaPlayer(video);
    }

    /**
     * java.util.Timer runs on a background thread, so each tick moves to the UI thread before
     * reading the VideoView position.
     */
    private void timerCounter() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentSecond = video.getCurrentPosition()/1000;
                    }
                });
            }

        };
        // Runs immediately and then every 1000 ms until onDestroy cancels the timer.
        timer.schedule(timerTask, 0, 1000);
    }


    private String getFileName(String subUrl) {
       // Takes everything after the last '/'. For example, "subs/ep1.srt" gives "ep1.srt", and a
       // string with no slash is returned whole because -1 + 1 = 0.
       return  subUrl.substring(subUrl.lastIndexOf('/') + 1, subUrl.length());
    }
    /**
     * Copies the body in 4 KB chunks. It returns true after flushing, and false on any
     * IOException, including one thrown while closing the streams.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File subtitleFile =new File(getActivity().getExternalFilesDir(null) + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // This value is only used in the progress log; OkHttp reports -1 when the length
                // is unknown.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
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
     * The fragment becomes the row click listener only when the "tap_translate" preference is
     * true; otherwise tapping a row does not reach onItemClick.
     */
    private void showSubOnRecyclerView() {
        if(SharedPrefsUtils.getBooleanPreference(getContext(),"tap_translate",false)) {
            subAdapter = new SubAdapter(getActivity(), subtitles,this);
        }
        else{
            subAdapter = new SubAdapter(getActivity(), subtitles);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(subAdapter);
        subAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view,Subtitle subtitle) {
        // Flashes the tapped row yellow for 2 seconds, then requests a translation of its text.
        view.setBackgroundColor(Color.YELLOW);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        },2000);
        translate(subtitle.text);
    }

    private void translate( String s) {
        // The source language is detected automatically and the target comes from the "lang"
        // preference. A success opens the translation dialog and a failure shows a plain message.
        TranslateAPI translateAPI = new TranslateAPI(
                "auto",   //Source Language
                SharedPrefsUtils.getStringPreference(getContext(),"lang"),   //Target Language
                s);     //Query Text

        translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
            @Override
            public void onSuccess(String translatedText) {
                Log.d(TAG, "onSuccess: "+ translatedText);
                showDialogTranslate(s,translatedText);
            }

            @Override
            public void onFailure(String ErrorText) {
                Log.d(TAG, "onFailure: "+ErrorText);
                showDialog("Can not translate");
            }
        });
    }

    private void showDialogTranslate(String original,String translated) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.tranlate_dialog,null);
        TextView originalTextView = view.findViewById(R.id.originalTextView);
        TextView translatedTextView = view.findViewById(R.id.translatedTextView);
        originalTextView.setText(original);
        translatedTextView.setText(translated);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setTitle("翻訳");
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // A dim amount of 0 keeps the video visible behind the translation dialog.
        dialog.getWindow().setDimAmount(0);
        dialog.show();
    }

    private void showDialog(String message){
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(message);
        alertDialog.show();
    }

    /**
     * Finds the current cue's index by id with a linear scan. If no id matches, it returns 0, so
     * the first row gets highlighted.
     */
    private int getCurrentSubPosition() {
        int pos = 0;
        for(int i=0;i< subtitles.size();i++){
            if(subtitles.get(i).id == currentSubtitle.id){
                pos = i;
                break;
            }
        }
        return pos;
    }


    class ClipboardListener implements ClipboardManager.OnPrimaryClipChangedListener {
        @Override
        public void onPrimaryClipChanged() {
            // The clipboard is system-wide, so this can fire while the fragment has no activity.
            if(getActivity() == null) return;
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getActivity().CLIPBOARD_SERVICE);
            // Only the first clip item is translated, and only when it holds text (not a URI).
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            if(item.getText() == null) return;
            String translateText = item.getText().toString();
            translate(translateText);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipboardListener);
        pd.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the position timer so it no longer touches the detached activity
        if (timer != null) {
            timer.cancel();
        }
        // Stores the watched percent under the video id as a string key. For example, videoId 42
        // is stored under "42", using the same formula as the back handler.
        SharedPrefsUtils.setIntegerPreference(getContext(),String.valueOf(videoId),(int)( currentSecond/duration *100));
    }
}
