/*
 * Contract for a media view that takes a URL, with prepare, playback, seek, state-query and
 * release methods; its Listener reports preparation, errors and completion back with the view.
 */
package com.ralvefen.bannerplayer.view.base;

public interface PlayerView {
    void setData(String url);

    void prepare();

    void play();

    boolean isStarted();

    void resume();

    void pause();

    void stop();

    void seekTo(int mills);

    boolean isPlaying();

    boolean isPrepared();

    void setListener(Listener listener);

    void release();

    interface Listener {
        void onPrepared(PlayerView view);

        void onError(PlayerView view);

        void onCompleted(PlayerView view);
    }
}
