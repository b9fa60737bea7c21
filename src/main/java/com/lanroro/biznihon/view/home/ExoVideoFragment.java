/*
 * Plays one lesson video in ExoPlayer with its SubRip subtitles, shows the subtitle lines in a
 * scrolling list and a one-line-per-page pager, and offers translation through the Google Cloud
 * Translation client. The subtitle file is downloaded first, and its callback then parses it,
 * fills both views, builds the player and merges video and subtitle sources. Each subtitle cue
 * from the player triggers a lookup of the current line, which moves the highlight and pager and
 * optionally scrolls the list. Dragging the pager seeks the video to the chosen line. Playback
 * progress is kept as a whole percentage: it is read from the arguments to resume, and saved on
 * destroy or returned to the activity on back.
 */
package com.lanroro.biznihon.view.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.zagum.switchicon.SwitchIconView;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;
import com.lanroro.biznihon.R;
import com.lanroro.biznihon.adapter.SubAdapter;
import com.lanroro.biznihon.adapter.SubPageAdapter;
import com.lanroro.biznihon.databinding.FragmentExoVideoBinding;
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
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExoVideoFragment extends Fragment implements SubAdapter.OnItemClickListener, Player.EventListener {

    private static final String VIDEO_URL = "video_url";
    private static final String SUB_URL = "sub_url";
    private static final String SUB_URL_TRANS = "sub_url_trans";
    public static final String VIDEO_ID = "video_id";
    public static final String CURRENT_PERCENT = "current_percent";
    public static final String IS_SHOW_AD = "is_show_ad";
    private static final String TAG = "VideoFragment";
    public static final int RESULT_OK = 1;

    private PlayerView video;
    /**
     * Parsed lines of the main subtitle file, in file order; list and pager positions are indexes
     * into this list.
     */
    private ArrayList<Subtitle> subtitles;
    /**
     * Lines of the translated subtitle file, matched to subtitles by index only; null until its
     * separate download completes.
     */
    private ArrayList<Subtitle> subtitleTrans;
    private View rootView;
    private RecyclerView recyclerView;
    private SimpleExoPlayer player;
    private SubAdapter subAdapter;
    private FragmentExoVideoBinding fragmentBinding;
    private SwitchIconView captionSwitch;
    private SwitchIconView submodeSwitch;
    private SwitchIconView autoScrollSwitch;
    private SwitchIconView translateSwitch;
    private ProgressDialog pd;
    private ImageView fullscreenButton;
    /**
     * True while the player fills the screen in landscape; back presses and the fullscreen icon
     * use it to choose between entering and leaving that mode.
     */
    boolean fullscreen = false;
    private String videoUrl;
    private String subUrl;
    private String subUrlTranslate;
    private int videoId;
    /**
     * Resume point as a whole percentage of the video duration, applied once when the player first
     * becomes ready.
     */
    private int currentPercent;
    private Translate translate;
    /**
     * When true, a loaded interstitial ad is shown as the user leaves with back.
     */
    private boolean isShowAdWhenBack;
    private boolean isPurchased;
    private InterstitialAd mInterstitialAd;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Static handler that the cue callback posts to, so subtitle highlighting and scrolling run as
     * posted tasks on that handler's looper.
     */
    private static Handler handler = new Handler();
    private ViewPager2 viewPager;
    private SubPageAdapter subPageAdapter;
    /**
     * Number of visible list rows, measured on the first auto-scroll that needs it and then
     * reused; zero means not yet measured.
     */
    private int span;
    private String translateLang;
    /**
     * Set only when the user starts dragging the pager, so a page change made by the code itself
     * does not seek the video.
     */
    private boolean isPagerMoving;
    /**
     * Index of the line shown in the pager, updated both by cues and by user page changes.
     */
    private int currentSubPagePosition;
    /**
     * Subtitle line under the current playback position, or null when no line covers it.
     */
    private Subtitle currentSubtitle;
    private VideoFragmentViewModel viewModel;
    private ClipboardListener clipboardListener;

    /**
     * Packs every launch value into the arguments bundle so onCreate can read them back, also
     * after the fragment is recreated.
     */
    public static ExoVideoFragment newInstance(String videoUrl, String subUrl, int videoId, int currentPercent, boolean isShowAd, String subUrlTranslate) {
        ExoVideoFragment fragment = new ExoVideoFragment();

        Bundle args = new Bundle();
        args.putString(VIDEO_URL, videoUrl);
        args.putString(SUB_URL, subUrl);
        args.putString(SUB_URL_TRANS, subUrlTranslate);
        args.putInt(VIDEO_ID, videoId);
        args.putInt(CURRENT_PERCENT, currentPercent);
        args.putBoolean(IS_SHOW_AD, isShowAd);
        fragment.setArguments(args);
        return fragment;
    }

    // only for ExoVideoFragment
    class ClipboardListener implements android.content.ClipboardManager.OnPrimaryClipChangedListener {

        /**
         * Fires whenever the system clipboard changes while the listener is registered, which
         * lasts from onCreateView to onDestroyView; the first item's text is translated and shown
         * in a dialog.
         */
        @Override
        public void onPrimaryClipChanged() {

            if (getActivity() == null) {
                return;
            }

            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(getActivity().CLIPBOARD_SERVICE);
            ClipData.Item item = null;
            if (clipboard != null) {
                item = clipboard.getPrimaryClip().getItemAt(0);
            }
            CharSequence text = item.getText();
            // A clip with no text, such as a URI, is not translated.
            if (text == null) {
                return;
            }
            translate(text.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back first leaves fullscreen; only when already windowed does it show the interstitial,
        // if one is loaded and ads are wanted, and then finish with the progress result.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (fullscreen) {
                    exitFullScreen();
                } else {
                    if (isShowAdWhenBack && mInterstitialAd != null) {
                        mInterstitialAd.show(getActivity());
                    }
                    backToMain();
                }
            }
        };
        // Passing the fragment as owner ties the callback to its lifecycle, so the dispatcher
        // drops it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
        if (getArguments() != null) {
            videoUrl = getArguments().getString(VIDEO_URL);
            subUrl = getArguments().getString(SUB_URL);
            subUrlTranslate = getArguments().getString(SUB_URL_TRANS);
            videoId = getArguments().getInt(VIDEO_ID);
            currentPercent= getArguments().getInt(CURRENT_PERCENT);
            isShowAdWhenBack = getArguments().getBoolean(IS_SHOW_AD);
        }
        // Target language code for every translation call; read once here, so a change in settings
        // applies the next time the screen opens.
        translateLang = SharedPrefsUtils.getStringPreference(getContext(), "lang");
        isPurchased = SharedPrefsUtils.getBooleanPreference(getContext(), "is_purchased", false);
    }

    private void initAds() {
        // Purchased users get no banner and no interstitial, so mInterstitialAd stays null and the
        // back handler skips the ad.
        if (isPurchased) {
            fragmentBinding.adView.setVisibility(View.GONE);
            return;
        }
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER")).build();
        MobileAds.setRequestConfiguration(configuration);
        AdRequest adRequest = new AdRequest.Builder().build();
        fragmentBinding.adView.loadAd(adRequest);
        // The interstitial uses the same request object as the banner and loads in the background;
        // until it arrives, back presses show no ad.
        initInterstitialAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must exist before the download starts and before initAds runs, because the
        // download callback and the banner both use the binding.
        initView(inflater, container);
        pd = new ProgressDialog(getContext());
        pd.setMessage("Buffering video please wait...");
        pd.show();
        // Clipboard text copied anywhere while this screen is alive is sent to translation;
        // onDestroyView removes the same listener instance.
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
        clipboardListener = new ClipboardListener();
        clipboard.addPrimaryClipChangedListener(clipboardListener);
        viewModel = new VideoFragmentViewModel(getActivity().getApplication());
        // Starts the chain: its callback parses subtitles, builds the list and pager, then creates
        // and prepares the player, so nothing plays until the subtitle request answers.
        downloadSubFile(subUrl);
        initAds();
        return rootView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // Portrait is forced on entry; only enterFullScreen switches to landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        fragmentBinding = FragmentExoVideoBinding.inflate(inflater, container,false);
        rootView = fragmentBinding.getRoot();
        rootView.setClickable(true);
        video = fragmentBinding.videoPlayer;
        // keep aspect ratio
        ViewGroup.LayoutParams videoViewParams = video.getLayoutParams();
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        // Keeps a 264 by 148 frame on the full screen width; for a 1080 pixel wide display the
        // height is 148 / 264 × 1080 = 605.45, truncated to 605.
        videoViewParams.height = (int) ((float) 148 / 264 * size.x);
        video.setLayoutParams(videoViewParams);

        autoScrollSwitch = fragmentBinding.autoscrollSwitch;
        autoScrollSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Auto-scroll only changes whether the list follows playback; the highlight and
                // pager still move with each cue.
                autoScrollSwitch.switchState();
                if (autoScrollSwitch.isIconEnabled()) {
                    Toast.makeText(getContext(), getString(R.string.auto_scroll_on), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.auto_scroll_off), Toast.LENGTH_LONG).show();
                }
            }
        });

        submodeSwitch = fragmentBinding.submodeSwitch;
        submodeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between two subtitle modes: enabled shows the full list with its
                // auto-scroll toggle, disabled shows the single-line pager with its translate
                // toggle.
                submodeSwitch.switchState();
                if (submodeSwitch.isIconEnabled()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    autoScrollSwitch.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);
                    translateSwitch.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    autoScrollSwitch.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    translateSwitch.setVisibility(View.VISIBLE);
                }
            }
        });

        translateSwitch = fragmentBinding.translateSwitch;
        translateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning translation on translates the page shown now; later pages are translated
                // in onPageSelected while the toggle stays on and visible.
                translateSwitch.switchState();
                if (translateSwitch.isIconEnabled()) {
                    if (currentSubtitle != null) {
                        translate(currentSubtitle, currentSubPagePosition);
                    }
                } else {
                    // Turning translation off clears translated text through the pager adapter,
                    // which is created only once the subtitles have loaded.
                    subPageAdapter.setTranslatedOff();
                }
            }
        });
        recyclerView = fragmentBinding.subRv;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        viewPager = fragmentBinding.subViewpager;
    }

    private void initInterstitialAd(AdRequest adRequest) {
        // Loading is asynchronous; the ad reference is set only in onAdLoaded and reset to null on
        // failure or once the ad is shown, so each loaded ad is shown at most once.
        InterstitialAd.load(getActivity(), getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        Log.i(TAG, "initInterstitialAd onAdLoaded");
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d(TAG, "The initInterstitialAd was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d(TAG, "The initInterstitialAd failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // A failed load leaves no ad, so the back handler's null check skips
                        // showing one.
                        mInterstitialAd = null;
                    }
                });
    }


    private void initializePlayer() {
        // The player is created once; later calls keep the existing instance until releasePlayer
        // clears it.
        if (player == null) {
            // Buffer settings: keep between 2 and 50 seconds of media, start or resume after 1
            // second is buffered, -1 leaves the byte target unset, and the final true puts time
            // limits ahead of size limits.
            DefaultLoadControl loadControl = new DefaultLoadControl(
                    new DefaultAllocator(true, 16),
                    2000,
                    50000,
                    1000,
                    1000,
                    -1,
                    true);
            // Measures bandwidth during playback.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            // Produces Video Track Selections using bandwidth metrics.
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            // Init full screen icon
            fullscreenButton = video.findViewById(R.id.exo_fullscreen_icon);
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fullscreen) {
                        enterFullScreen();
                    } else {
                        exitFullScreen();
                    }
                }
            });
            // The fullscreen icon lives inside the player view's controller layout, so it is wired
            // here together with player creation.
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getContext()), trackSelector, loadControl);
            // Fixed-width resize mode lets the video fill the width and take its height from its
            // aspect ratio, which suits the width-derived height set in initView.
            video.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        }
    }

    /**
     * Must run after initializePlayer, because it prepares and listens on the player field; the
     * subtitle Uri is the local copy written by the download callback.
     */
    private void buildMediaSource(Uri videoUrl, Uri subUrl) {
        // start build media source
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getString(R.string.app_name)), bandwidthMeter);

        // SUBTITLE
        Format subFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP,
                null, Format.NO_VALUE, Format.NO_VALUE, "en", null, Long.MAX_VALUE);
        // The local SRT file is loaded as one text sample in English, and merging it with the
        // video lets the player render it and send its cues to the text output below.
        SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                .createMediaSource(subUrl, subFormat, C.TIME_UNSET);

        // Video source
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(videoUrl);

        // Combine video source with subtitles
        MediaSource mediaSource  = new MergingMediaSource(videoSource, subtitleSource);

        // Prepare the player with the source.
        video.setPlayer(player);
        // Playback starts as soon as enough is buffered; onPlayerStateChanged then hides the
        // progress dialog and applies the resume percentage.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // Registers this fragment for player events, which drive the progress dialog dismissal and
        // the resume seek.
        player.addListener(this);

        // Init caption toggle
        captionSwitch = rootView.findViewById(R.id.caption_switch);
        // The caption toggle only shows or hides the player's rendered subtitle view; the list and
        // pager are unaffected.
        captionSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captionSwitch.switchState();
                if (captionSwitch.isIconEnabled()) {
                    video.getSubtitleView().setVisibility(View.VISIBLE);
                } else {
                    video.getSubtitleView().setVisibility(View.GONE);
                }
            }
        });

        // Cue events are used only as a tick: the line is looked up again from the player
        // position, and the cue text is used only for logging.
        player.addTextOutput(new TextOutput() {
            @Override
            public void onCues(List<Cue> cueList) {
                if (cueList == null || cueList.size() <= 0){
                    return;
                }
                CharSequence sub = cueList.get(0).text;
                // Posting moves the view updates out of the player's text callback onto the
                // handler; any exception inside the task is printed and that tick is skipped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // start highlight subtile in recyclerview
                        try {
                            // Finds the line whose time range holds the current playback position,
                            // so highlights follow seeks as well as normal playback.
                            currentSubtitle = SRTUtils.findSubtitle(subtitles, player.getCurrentPosition());
                            int position = getCurrentSubPosition();
                            // The translate switch translates the page at this index.
                            currentSubPagePosition = position;
                            // change highlight if current pagerview item is different from current subtitle
                            if (currentSubtitle != null && viewPager.getCurrentItem() != position) {
                                // Highlight and pager move only when the line changes;
                                // setCurrentItem without smooth scrolling does not drag the pager,
                                // so isPagerMoving stays false and no seek follows.
                                subAdapter.setHighLight(position);
                                viewPager.setCurrentItem(position, false);
                                if (autoScrollSwitch.isIconEnabled()) {
                                    recyclerView.scrollToPosition(position);
                                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                    if (layoutManager instanceof LinearLayoutManager) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                                        Log.d("Position", "current position:" + position);
                                        Log.d("Position", "lastVisibleItemPosition :" + lastVisibleItemPosition);
                                        // Extra scrolling happens only when the current row is at
                                        // or below the last visible row, that is, when playback
                                        // has reached the bottom edge of the list.
                                        if (lastVisibleItemPosition<=position) {
                                            // Measures the visible row count once; for example,
                                            // first visible 4 and last visible 9 give a span of 5.
                                            if (span == 0) {
                                                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                                                span = lastVisibleItemPosition - firstVisibleItemPosition;
                                            }
                                            // Scrolling to the row span - 1 below the current one
                                            // brings the current row near the top; with position
                                            // 10 and span 5 the target is 14.
                                            int targetPosition = position + span - 1;
                                            // Near the end the target is clamped to the current
                                            // row; with 12 lines the last index is 11, so 14
                                            // becomes 10.
                                            if (targetPosition > subtitles.size() - 1) {
                                                targetPosition = position;
                                            }
                                            recyclerView.scrollToPosition(targetPosition);
                                        }
                                    }
                                }
                            }
                            Log.e("Subtitle", "subtitle Info " + String.valueOf(sub));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Hides system bars and the action bar, turns to landscape and stretches the player to the
     * whole parent; the caption toggle is visible only in this mode.
     */
    private void enterFullScreen() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fullscreen_close));
        captionSwitch.setVisibility(View.VISIBLE);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (actionBar != null) {
            actionBar.hide();
        }
        // The banner is hidden in fullscreen; exitFullScreen shows it again only for users who
        // have not purchased.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        video.setLayoutParams(params);
        fragmentBinding.adView.setVisibility(View.GONE);
        fullscreen = true;
    }

    /**
     * Restores portrait, system bars and action bar; the player height becomes WRAP_CONTENT rather
     * than the width-based height set in initView.
     */
    private void exitFullScreen() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        fullscreenButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_fullscreen_open));
        captionSwitch.setVisibility(View.GONE);
        getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        if (actionBar != null) {
            actionBar.show();
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        video.setLayoutParams(params);
        if (!isPurchased) {
            fragmentBinding.adView.setVisibility(View.VISIBLE);
        }
        fullscreen = false;
    }

    /**
     * Linear search by subtitle id rather than object identity; it expects currentSubtitle to be
     * set.
     */
    private int getCurrentSubPosition() {
        for (int i = 0; i < subtitles.size(); i++) {
            if (subtitles.get(i).id == currentSubtitle.id) {
                return i;
            }
        }
        // No matching id falls back to the first line.
        return 0;
     }

    /********Handle Subtitle File*********/
    Callback<ResponseBody> downloadSubCallback = new Callback<ResponseBody>() {
        // Handles the main subtitle download; the sequence is write to disk, parse, start the
        // optional translated download, fill the views, then build and prepare the player.
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // The screen may be gone before the file arrives.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                Log.d(TAG, "server contacted and has file");
                // Parsing and both views depend on the file being written; a failed write skips
                // them but still goes on to build the player.
                if (writeResponseBodyToDisk(response.body(), getFileName(subUrl))) {
                    subtitles = SRTParser.getSubtitlesFromFile(getSubtitleFile(subUrl), true);
                    // The translated file downloads on its own; until it arrives,
                    // translate(Subtitle, int) uses the online service.
                    if (subUrlTranslate != null && !subUrlTranslate.isEmpty()) {
                        downloadSubTranslateFile(subUrlTranslate);
                    }
                    showSubOnRecyclerView();
                }
                // getSubtitleFile returns the local path when the written file exists and an empty
                // string otherwise.
                Uri subtitleUri = Uri.parse(getSubtitleFile(subUrl));
                Uri urlUri = Uri.parse(videoUrl);
                // Player creation must precede buildMediaSource, which prepares the player field.
                initializePlayer();
                buildMediaSource(urlUri, subtitleUri);
                showWarningForAudioIssue();
            } else {
                Log.d(TAG, "server contact failed");
                // On an unsuccessful response the buffering dialog is closed here, since the
                // player that would close it is never built.
                pd.dismiss();
                showDialog(getString(R.string.communication_error));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e(TAG, "error");
            // The network callback can arrive after the fragment has left its activity; returning
            // early avoids reading resources and building dialogs without one.
            if (getActivity() == null) {
                return;
            }
            pd.dismiss();
            showDialog(getString(R.string.communication_error));
        }
    };

    Callback<ResponseBody> downloadSubTranslateCallback = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Failure of the translated file is only logged; translation then keeps using the
            // online service.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                Log.d(TAG, "server contacted and has file");
                // The translated file is stored under its own URL's last path segment, next to the
                // main subtitle file.
                if (writeResponseBodyToDisk(response.body(), getFileName(subUrlTranslate))) {
                    subtitleTrans = SRTParser.getSubtitlesFromFile(getSubtitleFile(subUrlTranslate), true);
                }
            } else {
                Log.d(TAG, "server contact failed");
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.e(TAG, "error");
        }
    };


    /**
     * Both downloads go through the view model and differ only in which callback receives the
     * response.
     */
    private void downloadSubFile(String subUrl) {
        viewModel.downloadSubFile(subUrl, downloadSubCallback);
    }

    private void downloadSubTranslateFile(String subUrl) {
        viewModel.downloadSubFile(subUrl, downloadSubTranslateCallback);
    }

    private void showWarningForAudioIssue() {
        Snackbar.make(getActivity().findViewById(android.R.id.content), getString(R.string.audio_issue_warning), Snackbar.LENGTH_LONG).show();
    }

    /**
     * Builds the translation client up front so pager translation can call it directly, then
     * attaches both adapters to the same subtitle list.
     */
    private void showSubOnRecyclerView() {
        getTranslateService();

        // Tap-to-translate is opt-in; only the adapter built with this fragment as listener
        // reports clicks to onItemClick.
        if (SharedPrefsUtils.getBooleanPreference(getContext(), "tap_translate", false)) {
            subAdapter = new SubAdapter(getActivity(), subtitles, this);
        } else {
            subAdapter = new SubAdapter(getActivity(), subtitles);
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(subAdapter);
        subAdapter.notifyDataSetChanged();

        // The pager holds one page per subtitle line, so page index equals subtitle index.
        subPageAdapter = new SubPageAdapter(getActivity(), subtitles);
        viewPager.setAdapter(subPageAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Runs for both user swipes and programmatic page changes; only a swipe, marked by
            // isPagerMoving, seeks the video to the start of the selected line.
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: isPagerMoving=" + isPagerMoving);
                // Translation on page change applies only in pager mode, where the translate
                // toggle is visible, and only while it is on.
                if (translateSwitch.getVisibility() == View.VISIBLE && translateSwitch.isIconEnabled()) {
                    translate(subtitles.get(position), position);
                }
                if (isPagerMoving) {
                    currentSubtitle = subtitles.get(position);
                    currentSubPagePosition = position;
                    player.seekTo(currentSubtitle.timeIn);
                }
                // Cleared after each selection so the next programmatic page change does not seek.
                isPagerMoving = false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d(TAG, "onPageScrollStateChanged: state=" + state);
                // Only the dragging state marks a user swipe; settling and idle states leave the
                // flag as is.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isPagerMoving = true;
                }
            }
        });
    }


    /**
     * Copies the response stream into the app's external files folder under fileName in 4096-byte
     * chunks, replacing any file already there; returns false if reading or writing throws.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File subtitleFile = new File(getActivity().getExternalFilesDir(null) + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength may be -1 when the server does not send a length; the value is
                // only used in the progress log.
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

                // The finally block still closes both streams after this return.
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
     * Takes the text after the last slash, e.g. subs/ep1.srt gives ep1.srt; a URL with no slash is
     * returned whole.
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1, url.length());
    }

    /**
     * Rebuilds the same path writeResponseBodyToDisk uses, so the two must keep the same folder
     * and name scheme.
     */
    private String getSubtitleFile(String subUrl) {
        File subtitleFile = new File(getActivity().getExternalFilesDir(null) + File.separator + getFileName(subUrl));
        if(subtitleFile.exists()) {
            Log.d(TAG, "Subtitle already exists");
            return subtitleFile.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * Called from the list adapter when tap-to-translate is enabled: flashes the tapped row and
     * shows the translation of its whole line.
     */
    @Override
    public void onItemClick(View view, final Subtitle subtitle) {
        view.setBackgroundColor(Color.YELLOW);

        // The row turns yellow for 2000 milliseconds and then becomes transparent again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(Color.TRANSPARENT);

            }
        }, 2000);

        translate(subtitle.text);
    }



    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * pd.isShowing() limits this to the first ready state, because the dialog is dismissed here;
     * later buffering and seeks do not repeat the resume seek.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == Player.STATE_READY && pd.isShowing()) {
            pd.dismiss();
            // Seeks to the saved share of the duration; 35 percent of a 200000 ms video gives
            // 200000 × 35 / 100 = 70000 ms.
            player.seekTo(player.getDuration() * currentPercent / 100);
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "onRepeatModeChanged: ");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.d(TAG, "onShuffleModeEnabledChanged: ");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d(TAG, "onPlayerError: " + error.getMessage());
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "onPositionDiscontinuity: ");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "onPlaybackParametersChanged: ");
    }

    @Override
    public void onSeekProcessed() {
        Log.d(TAG, "onSeekProcessed: ");
    }

    public void translate(String text) {
        // Blocking network call on the calling thread. It relies on the permissive StrictMode
        // policy set in getTranslateService, which also builds the client here when text is copied
        // before showSubOnRecyclerView has run.
        if (translate == null) {
            getTranslateService();
        }
        Translation translation =
                translate.translate(
                        text,
                        Translate.TranslateOption.targetLanguage(translateLang),
                        Translate.TranslateOption.model("base"));
        // Shows the original and translated text side by side in a dialog.
        showDialogTranslate(text, translation.getTranslatedText());
    }

    /**
     * Translates the pager line at position: an entry from the translated file at the same index
     * wins, otherwise the online service is called.
     */
    public void translate(Subtitle subtitle, int position) {
        // get translation from file
        if (subtitleTrans != null && subtitleTrans.size() > position) {
            subtitle.setTranslatedText(subtitleTrans.get(position).text);
            return;
        }

        // get translation from service
        Translation translation = translate.translate(
                        subtitle.text,
                        Translate.TranslateOption.targetLanguage(translateLang),
                        Translate.TranslateOption.model("base"));
        // The service returns HTML-escaped text, so it is converted to plain text before it is
        // stored on the line and passed to the pager adapter.
        subtitle.setTranslatedText(Html.fromHtml(translation.getTranslatedText()).toString());
        subPageAdapter.setTranslatedText(subtitle);
    }

    /**
     * Uses a transparent background and no dim so the video and subtitles stay visible behind the
     * translation.
     */
    private void showDialogTranslate(String text, String translation) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        View customlayout=getLayoutInflater().inflate(R.layout.tranlate_dialog, null);
        TextView originalTextView = customlayout.findViewById(R.id.originalTextView);
        originalTextView.setText(text);
        TextView translationTextView = customlayout.findViewById(R.id.translatedTextView);
        translationTextView.setText(translation);
        dialog.setView(customlayout);
        AlertDialog alert = dialog.create();
        alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alert.getWindow().setDimAmount(0);
        alert.show();
    }

    /**
     * Plain message dialog used for download errors.
     */
    private void showDialog(String msg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    /**
     * Clearing the field lets initializePlayer create a new player and makes later pause, resume
     * and progress calls skip their work.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Pausing only stops playback, so resumePlayer continues from the same position.
     */
    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.getPlaybackState();
        }
    }

    private void resumePlayer() {
        if (player != null) {
            player.setPlayWhenReady(true);
            player.getPlaybackState();
        }
    }

    /**
     * Playback stops whenever the fragment leaves the foreground and resumes in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumePlayer();
    }

    /**
     * Removes the clipboard listener registered in onCreateView and closes the buffering dialog if
     * it is still up.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE)).removePrimaryClipChangedListener(clipboardListener);
        pd.dismiss();
    }

    /**
     * Progress must be read before releasePlayer, which nulls the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Saved as a whole percent under the video id; 70000 ms of 200000 ms gives 70000 × 100
            // / 200000 = 35.
            int currentPercent =  (int) (player.getCurrentPosition() * 100 / player.getDuration());
            SharedPrefsUtils.setIntegerPreference(getContext(), String.valueOf(videoId), currentPercent);
        }
        releasePlayer();
    }

    /**
     * Builds the Cloud Translation client from service credentials in a raw resource; if reading
     * fails, the stack trace is printed and translate stays as it was.
     */
    public void getTranslateService() {
        // Allowing everything on this thread lets the translation calls that follow run network
        // requests on the thread that calls them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // try-with-resources closes the credential stream whether or not parsing succeeds.
        try (InputStream is = getResources().openRawResource(R.raw.credential)) {
            //Get credentials:
            final GoogleCredentials myCredentials = GoogleCredentials.fromStream(is);

            TranslateOptions options = TranslateOptions.newBuilder()
                    .setCredentials(myCredentials)
                    .build();
            // Every translate call in this fragment goes through this client.
            translate = options.getService();
        }  catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the playback percentage to the calling activity as the result; with no player the
     * result is left unset and the activity simply finishes.
     */
    private void backToMain(){
        Intent data = new Intent();
        // Activity finished ok, return the data
        if (player != null) {
            // Same whole-percent formula as onDestroy, e.g. 70000 ms of 200000 ms gives 35.
            data.putExtra(CURRENT_PERCENT,  (int) (player.getCurrentPosition() * 100 / player.getDuration()));
            getActivity().setResult(RESULT_OK, data);
        }
        getActivity().finish();
    }
}
