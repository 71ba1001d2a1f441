/*
 * Builds the player from stacked child views: a video surface at the bottom, with the cover,
 * title, loading spinner and buttons above it. Clicks move the player through its states.
 * startVideo creates a MediaPlayer and prepares the url. onPrepared starts playback, and release,
 * completion or an error tear it all down. setState is the only place where the controls'
 * visibility follows the state. VideoPlayerTracker holds the one player that owns playback, and
 * VideoPlayerManager holds the one in full screen; both are static, shared slots that this class
 * sets and clears. Full screen reparents the view into the window's decor view, and the
 * SurfaceTexture callbacks keep a single texture alive across that move, so the video continues.
 */
package com.belrerel.news.widget.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Video player view: a cover picture with the title and a start button; the start button plays
 * the url given to setUp through MediaPlayer on a TextureView, and pauses or resumes it while it
 * plays. The button at the bottom right moves the player over the whole window and back. Only
 * one player plays at a time (VideoPlayerTracker); VideoPlayerManager releases it and handles
 * the back key in full screen.
 */
public class JCVideoPlayerStandard extends FrameLayout implements View.OnClickListener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    public static final String TAG = JCVideoPlayerStandard.class.getSimpleName();

    //screen: 0 普通, 1 列表中, 2 全屏
    private static final int SCREEN_NORMAL = 0;
    /**
     * Only full screen is ever compared; a screen value of 0 or 1 comes in through setUp and is
     * restored on leaving full screen.
     */
    private static final int SCREEN_FULLSCREEN = 2;

    /**
     * The normal flow is NORMAL to PREPARING (startVideo), then PLAYING (onPrepared), which
     * toggles with PAUSE on taps. release returns to NORMAL, completion ends in AUTO_COMPLETE and
     * failures end in ERROR.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_AUTO_COMPLETE = 4;
    private static final int STATE_ERROR = 5;

    public TextView titleTextView;
    public ImageView thumbImageView;
    public ImageView startButton;
    private ImageView fullscreenButton;
    private ProgressBar loadingProgressBar;
    /**
     * Holds at most one TextureView; it is emptied on each start and on release.
     */
    private FrameLayout surfaceContainer;
    private TextureView textureView;

    private String url;
    private int screen = SCREEN_NORMAL;
    private int state = STATE_NORMAL;
    /**
     * This is non-null from startVideo until release or a failed prepare. The PLAYING and PAUSE
     * branches in onClick rely on it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The first texture of a playback is kept across reparenting and freed only by release.
     */
    private SurfaceTexture savedSurfaceTexture;
    private Surface surface;

    //进入全屏前播放器所在的位置
    private ViewGroup normalParent;
    /**
     * normalParent, normalIndex, normalLayoutParams, normalScreen and placeholder are filled by
     * enterFullScreen and read back by exitFullScreen.
     */
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;
    private int normalScreen;
    private View placeholder;

    /**
     * All three constructors build the same children through init; attrs is passed only to the
     * superclass.
     */
    public JCVideoPlayerStandard(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children added later draw on top, so the cover hides the video until setState makes it GONE,
     * and the buttons stay above everything.
     */
    private void init(Context context) {
        setBackgroundColor(Color.BLACK);

        surfaceContainer = new FrameLayout(context);
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = dp(10);
        titleTextView.setPadding(padding, padding, padding, padding);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        loadingProgressBar = new ProgressBar(context);
        addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        startButton = new ImageView(context);
        startButton.setOnClickListener(this);
        addView(startButton, new LayoutParams(dp(48), dp(48), Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setOnClickListener(this);
        addView(fullscreenButton, new LayoutParams(dp(36), dp(36), Gravity.BOTTOM | Gravity.RIGHT));

        // Taps on the view outside its buttons reach onClick with v == this.
        setOnClickListener(this);
        // This must come after every child exists, since setState touches them all.
        setState(STATE_NORMAL);
    }

    /**
     * @param url    the video to play
     * @param screen 0 in a page, 1 in a list
     * @param objs   objs[0] is the title
     * @return false when this url is already set up, which keeps a running playback as it is
     */
    public boolean setUp(String url, int screen, Object... objs) {
        // Calling setUp("a") on a player already set up with "a" returns false and leaves any
        // playback running. A new url, or a first call, goes on.
        if (!TextUtils.isEmpty(this.url) && TextUtils.equals(this.url, url)) {
            return false;
        }
        // Only the tracked player has anything to stop; another player's playback is left alone.
        if (VideoPlayerTracker.getCurrentPlayer() == this) {
            release();
        }
        this.url = url;
        this.screen = screen;
        // Only objs[0] is read, and String.valueOf turns a null element into the text "null".
        if (objs != null && objs.length > 0) {
            titleTextView.setText(String.valueOf(objs[0]));
        }
        setState(STATE_NORMAL);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // All three states start a fresh MediaPlayer from the beginning. While PREPARING the
            // button is invisible, so no branch handles it.
            if (state == STATE_NORMAL || state == STATE_ERROR || state == STATE_AUTO_COMPLETE) {
                startVideo();
            } else if (state == STATE_PLAYING) {
                mediaPlayer.pause();
                setState(STATE_PAUSE);
            } else if (state == STATE_PAUSE) {
                mediaPlayer.start();
                setState(STATE_PLAYING);
            }
        } else if (v == fullscreenButton) {
            if (screen == SCREEN_FULLSCREEN) {
                exitFullScreen();
            } else {
                enterFullScreen();
            }
        } else if (v == this) {
            //播放时点击画面显示或隐藏控制按钮
            if (state == STATE_PLAYING) {
                // The three controls are hidden or shown together; the next setState makes them
                // all visible again.
                int visibility = startButton.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
                startButton.setVisibility(visibility);
                fullscreenButton.setVisibility(visibility);
                titleTextView.setVisibility(visibility);
            }
        }
    }

    /**
     * Stops any other playback, then prepares this url; it starts playing once prepared.
     */
    private void startVideo() {
        // releaseAll stops whichever player is tracked, which can be this one, and takes any
        // full-screen player back to its place, including this one. That happens before this
        // player registers itself.
        VideoPlayerManager.releaseAll();
        // Registered before preparing, so a later releaseAll stops this player even while it is
        // still preparing.
        VideoPlayerTracker.setCurrentPlayer(this);
        // The new TextureView's surface arrives later in onSurfaceTextureAvailable, by which time
        // mediaPlayer is already set.
        addTextureView();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        setState(STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once, and onPrepared starts playback later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaPlayer();
            setState(STATE_ERROR);
        }
    }

    private void addTextureView() {
        surfaceContainer.removeAllViews();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        surfaceContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void releaseMediaPlayer() {
        // The null check turns a second call into a no-op.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Stops playback, frees the MediaPlayer and the surface, leaves full screen and shows the
     * cover again.
     */
    void release() {
        // Leaving full screen first puts the view back in its own parent before its surface views
        // are torn down.
        if (screen == SCREEN_FULLSCREEN) {
            exitFullScreen();
        }
        // The MediaPlayer is released before the Surface it renders into.
        releaseMediaPlayer();
        // Removing the TextureView does not free the saved texture, because
        // onSurfaceTextureDestroyed returns false for it; it is released explicitly below.
        surfaceContainer.removeAllViews();
        textureView = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (savedSurfaceTexture != null) {
            savedSurfaceTexture.release();
            savedSurfaceTexture = null;
        }
        // The entry is cleared only when it points at this player, so releasing an idle player
        // keeps another's entry.
        if (VideoPlayerTracker.getCurrentPlayer() == this) {
            VideoPlayerTracker.setCurrentPlayer(null);
        }
        setState(STATE_NORMAL);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        onAutoCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // release leaves NORMAL, which is then overwritten with ERROR. Returning true marks the
        // error as handled, so MediaPlayer does not call onCompletion afterwards.
        release();
        setState(STATE_ERROR);
        return true;
    }

    /**
     * Playback reached the end: the player is released and shows its cover with the start button
     * to play again.
     */
    protected void onAutoCompletion() {
        release();
        // As in onError, release resets the state first. AUTO_COMPLETE then shows the cover and
        // the play icon, and the next tap starts the video again.
        setState(STATE_AUTO_COMPLETE);
    }

    /**
     * Moves this player over the whole window of its activity; a placeholder keeps its place.
     */
    void enterFullScreen() {
        Activity activity = findActivity(getContext());
        // The decor view is the window's root, so the player covers the whole window.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        normalScreen = screen;
        placeholder = new View(getContext());
        // The placeholder takes the player's id, index and layout params, so its siblings keep
        // their positions.
        placeholder.setId(getId());
        normalParent.removeView(this);
        normalParent.addView(placeholder, normalIndex, normalLayoutParams);
        // A MATCH_PARENT FrameLayout.LayoutParams fills the decor view.
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hides the status bar and navigation bar while this view is in full screen.
        setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        screen = SCREEN_FULLSCREEN;
        // From now on the back key is routed to exitFullScreen.
        VideoPlayerManager.setFullScreenPlayer(this);
    }

    /**
     * Puts this player back where it was before enterFullScreen.
     */
    void exitFullScreen() {
        // This guard makes repeated calls no-ops, for example releaseAll after release has already
        // left full screen.
        if (screen != SCREEN_FULLSCREEN) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.removeView(placeholder);
        // The player returns at its old index with its old params, where the placeholder stood.
        normalParent.addView(this, normalIndex, normalLayoutParams);
        setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        // Restores the screen value, 0 or 1, that was recorded on entering.
        screen = normalScreen;
        normalParent = null;
        normalLayoutParams = null;
        placeholder = null;
        VideoPlayerManager.setFullScreenPlayer(null);
    }

    /**
     * Unwraps ContextWrappers down to an Activity. A chain that ends in a context that is neither
     * of these makes the cast throw ClassCastException.
     */
    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void setState(int newState) {
        state = newState;
        // Everything is made visible first, which undoes any hiding done by the tap toggle.
        startButton.setVisibility(VISIBLE);
        fullscreenButton.setVisibility(VISIBLE);
        titleTextView.setVisibility(VISIBLE);
        // Only PLAYING shows the pause icon; every other state shows play.
        startButton.setImageResource(newState == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        switch (newState) {
            // The button is hidden and the spinner shown, while the cover stays until the first
            // PLAYING.
            case STATE_PREPARING:
                thumbImageView.setVisibility(VISIBLE);
                startButton.setVisibility(INVISIBLE);
                loadingProgressBar.setVisibility(VISIBLE);
                break;
            // Hiding the cover uncovers the TextureView beneath it.
            case STATE_PLAYING:
            case STATE_PAUSE:
                thumbImageView.setVisibility(GONE);
                loadingProgressBar.setVisibility(GONE);
                break;
            // NORMAL, AUTO_COMPLETE and ERROR show the cover without the spinner.
            default:
                thumbImageView.setVisibility(VISIBLE);
                loadingProgressBar.setVisibility(GONE);
                break;
        }
    }

    /**
     * The first surface is kept for the whole playback; when the view is moved into or out of
     * full screen the TextureView is attached anew and gets that surface back, so the picture
     * goes on.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        if (savedSurfaceTexture == null) {
            savedSurfaceTexture = surfaceTexture;
            surface = new Surface(surfaceTexture);
            // mediaPlayer is null here only when preparing has already failed.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            textureView.setSurfaceTexture(savedSurfaceTexture);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false keeps the TextureView from releasing the saved texture, so it survives a
        // move between parents. Any other texture returns true and is freed by the view.
        return surfaceTexture != savedSurfaceTexture;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * The int cast truncates: dp(10) at a density of 2.625 gives 26.25, which becomes 26.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
