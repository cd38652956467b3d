/*
 * Main screen: it lists the songs from DataModel in a RecyclerView, holds the player controls and
 * drives MusicPlayService through that service's static MediaPlayer and RESUME_PATH fields.
 * Tapping a song releases the current player, sets RESUME_PATH and restarts the service. The play
 * button starts the service if it is not running; otherwise it pauses by stopping the player and
 * resumes by preparing the player again and seeking to the saved position. The back and forward
 * buttons seek by ten seconds. It also sets up banner and interstitial ads from AdMob and Unity
 * Ads and asks for an interstitial after each tap on a song or control.
 */
package com.melretix.songanime.UserInterface;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melretix.songanime.Adapter.SongAdapter;
import com.melretix.songanime.Model.DataModel;
import com.melretix.songanime.MyConstants;
import com.melretix.songanime.R;
import com.melretix.songanime.Services.MusicPlayService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainFragment extends Fragment {

    RecyclerView recyclerView;
   /**
    * Set on each list tap to the chosen song's file name plus ".mp3".
    */
   public static String songPath = "";
   /**
    * These are static so that MusicPlayService can update the title, artist and cover when it
    * moves to another song. They point at the views from the most recently created fragment view.
    */
   public static   TextView tvSongArtistPlayer;
   public static  TextView tvTitleSongPlayer;
    Button playerPlay,playerForward,playerBack;
  public static   CircularImageView img_circle_player;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private RelativeLayout Banner_view;

    /**
     * Playback position in milliseconds, saved when the play button pauses and used to seek back
     * when playback resumes.
     */
    public static int duration;

    //facebook ad
    private com.facebook.ads.AdView mAdViewFacebook;
    private com.facebook.ads.InterstitialAd mInterstitialFacebook;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_main, container, false);

        buildAllRequestAd(v);
        // Initialize RecyclerView
         recyclerView = v.findViewById(R.id.recylerview);

        SongAdapter recyclerAdapter = new SongAdapter(getActivity());
        recyclerView.setAdapter(recyclerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // A tap starts the chosen song and requests an interstitial of type 1 (AdMob), unless
        // random ads replace that type.
        recyclerAdapter.setOnClickItems(new SongAdapter.OnClickItems() {
            @Override
            public void OnClickItem(View view, int position) {
                setOnItemClick(position);
                showInterstitial(1);
            }
        });

        tvSongArtistPlayer = v.findViewById(R.id.tvSongArtistPlayer);
        tvTitleSongPlayer = v.findViewById(R.id.tvTitleSongPlayer);
        playerPlay = v.findViewById(R.id.playerPlay);
       playerForward = v.findViewById(R.id.playerForward);
       playerBack = v.findViewById(R.id.playerBack);

        img_circle_player = v.findViewById(R.id.img_circle_player);

        // Restores the player bar for the song at RESUME_PATH when the view is recreated. If
        // DataModel is still empty, the get call throws, the whole block is skipped and the
        // default texts stay.
        try {
            tvSongArtistPlayer.setText(DataModel.songArtist.get(MusicPlayService.RESUME_PATH));
            tvTitleSongPlayer.setText(DataModel.songName.get(MusicPlayService.RESUME_PATH));
            SetPlayerImage(MusicPlayService.RESUME_PATH);

            if (MusicPlayService.player != null) {
                // The icons are the reverse of what their names say: ic_play is shown while
                // playing and ic_stop while paused, which matches the play button's handler below.
                if (MusicPlayService.player.isPlaying())
                    this.playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                else
                    this.playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
            }
        } catch (Exception e) {

        }
        playerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeks to 10 000 ms before the current position; for example, from 25 000 ms it
                // goes to 15 000 ms.
                if (MusicPlayService.player != null)
                    MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition() - 10 * 1000);
                showInterstitial(3);
            }
        });

        playerForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seeks to 10 000 ms after the current position; for example, from 25 000 ms it
                // goes to 35 000 ms.
                if (MusicPlayService.player != null)
                    MusicPlayService.player.seekTo(MusicPlayService.player.getCurrentPosition() + 10 * 1000);
                showInterstitial(3);
            }
        });

        playerPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(getActivity(), MusicPlayService.class);
                // Whether the service is running decides the path. If it is running, the existing
                // player is paused or resumed. If not, starting the service creates a player for
                // RESUME_PATH and starts it.
                if (isMyServiceRunning(MusicPlayService.class)) {
                    showInterstitial(3);
                    if (MusicPlayService.player != null) {
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_stop));
                        if (MusicPlayService.player.isPlaying()) {
                            // Pausing uses stop() rather than pause(), so the position must be
                            // saved first, and the player must be prepared again before it can
                            // play.
                            duration = MusicPlayService.player.getCurrentPosition();
                            MusicPlayService.player.stop();
                        } else {
                            try {
                                // A stopped MediaPlayer cannot start until prepare() succeeds.
                                // After that, start followed by seekTo(duration) resumes at the
                                // saved point.
                                MusicPlayService.player.prepare();
                                playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));} catch (IOException e) {
                                e.printStackTrace();
                            }
                            MusicPlayService.player.start();
                            MusicPlayService.player.seekTo(duration);
                        }
                    }
                } else {
                    // On API 26 and above the service is started with startForegroundService, and
                    // the service answers by calling startForeground from onCreate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(getActivity(), startIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));;

                    } else {
                        getActivity().startService(startIntent);
                        playerPlay.setBackground(getResources().getDrawable(R.drawable.ic_play));
                    }
                    showInterstitial(3);
                }

            }
        });

        return v;
    }

    /**
     * Releases the current player, stopping it first if it is playing, so that the player
     * startSong creates is the only one making sound. It then records the position in RESUME_PATH
     * and restarts the service so it plays the new song. The player bar is updated here as well as
     * in the service.
     */
    private void setOnItemClick(int position) {

        if (MusicPlayService.player != null) {
            if (MusicPlayService.player.isPlaying()) {
                MusicPlayService.player.stop();
            }
            MusicPlayService.player.release();
        }
        songPath = DataModel.songPathName.get(position) + ".mp3";
        MusicPlayService.RESUME_PATH = position;
        Intent startIntent = new Intent(getActivity(), MusicPlayService.class);
        // Stopping the service first makes the start below create a new service instance, so
        // onCreate runs again.
        getActivity().stopService(startIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(getActivity(), startIntent);
        } else {
                 getActivity().startService(startIntent);

            }
        tvSongArtistPlayer.setText(DataModel.songArtist.get(position));
        tvTitleSongPlayer.setText(DataModel.songName.get(position));
        SetPlayerImage(position);
    }

    /**
     * Scans the services that ActivityManager reports as running for one whose class name matches.
     * From API 26 on, getRunningServices lists only the caller's own services, which covers this
     * app's service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void SetPlayerImage(int song_position) {
        InputStream ims = null;
        try {
            ims = getContext().getAssets().open("image/" + DataModel.songImagePathName.get(song_position));
            Bitmap bmp = BitmapFactory.decodeStream(ims);
            img_circle_player.setImageBitmap(bmp);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When random ads are on, the banner network is picked at random: 1 puts an AdMob banner in
     * place and 2 a Unity banner. Both paths also load each network's interstitial. When random
     * ads are off, AdMob supplies the banner.
     */
    private void buildAllRequestAd(View v) {
        if (MyConstants.isRandomAds) {
            int[] ID_ADS = {1, 2};
            Random rand = new Random();
            // nextInt(2) returns 0 or 1, so ID_ADS[adsvalue] is 1 or 2, each with equal chance.
            int adsvalue = rand.nextInt(ID_ADS.length);
            generatAdRequest(v, ID_ADS[adsvalue]);
        } else {
            getAdMobNetwork(v, true);
            getUnityNetwork(v, false);
        }
    }

    private void generatAdRequest(View v, int AdsType) {
        switch (AdsType) {
            case 1:
                getAdMobNetwork(v, true);
                getUnityNetwork(v, false);
                break;
            case 2:
                getAdMobNetwork(v, false);
                getUnityNetwork(v, true);
                break;
        }
    }

    /**
     * Initializes AdMob and, when isBanner is true, adds a smart banner to frameLayout. It always
     * loads an interstitial, so ShowInterstitialAdMob can find one once loading completes.
     */
    private void getAdMobNetwork(View v, boolean isBanner) {
        MobileAds.initialize(getActivity());
        if (isBanner) {
            Banner_view = v.findViewById(R.id.frameLayout);
            mAdView = new AdView(getActivity());
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(MyConstants.Banner_AdMob);
            Banner_view.addView(mAdView);
            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

            });
        }
        //Load Interstitial
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(MyConstants.Interstitial_AdMob);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(interstitialRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Loading again right after an ad closes gives the next showInterstitial call a
                // fresh ad.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    private void ShowInterstitialAdMob() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Initializes Unity Ads. When isBanner is true, it registers a listener that moves the loaded
     * banner view into frameLayout, then destroys any existing banner and loads a new one. The
     * interstitial listener is always set and reloads the interstitial placement after each
     * finished ad.
     */
    private void getUnityNetwork(View v, boolean isBanner) {
        UnityAds.initialize(getActivity(), MyConstants.UnityGameID, MyConstants.UnityAdTest);
        Banner_view = v.findViewById(R.id.frameLayout);
        if (isBanner) {
            UnityBanners.setBannerListener(new IUnityBannerListener() {
                @Override
                public void onUnityBannerLoaded(String s, View view) {
                    if (view == null) {
                        return;
                    }
                    // A view still attached to another parent cannot be added to a new one, so it
                    // is detached first.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    Banner_view.removeAllViews();
                    Banner_view.addView(view);
                    Banner_view.invalidate();
                }

                @Override
                public void onUnityBannerUnloaded(String s) {

                }

                @Override
                public void onUnityBannerShow(String s) {

                }

                @Override
                public void onUnityBannerClick(String s) {

                }

                @Override
                public void onUnityBannerHide(String s) {

                }

                @Override
                public void onUnityBannerError(String s) {

                    // On a banner error the whole setup runs again, which initializes Unity Ads
                    // again and requests another banner.
                    getUnityNetwork(v, isBanner);
                }
            });
            UnityBanners.destroy();
            UnityBanners.loadBanner(getActivity(), MyConstants.Banner_ad_unity);
        }
        // Init Interstitial
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
            }
            @Override
            public void onUnityAdsStart(String s) {

            }
            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                UnityAds.load(MyConstants.Interstitial_ad_unity);
            }
            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            }

        });
    }


  private void ShowInterstitialFacebook()
  {
  }

    /**
     * When random ads are on, the requested type is ignored and 1 or 2 is picked at random.
     * Otherwise the given type is passed on unchanged. For example, a caller passing 3 with random
     * ads off reaches generateInterstitial with 3.
     */
    public void showInterstitial(int AdNetworkType) {
        if (MyConstants.isRandomAds) {
            int[] ID_ADS = {1, 2};
            Random rand = new Random();
            int adsvalue = rand.nextInt(ID_ADS.length);
            generateInterstitial(ID_ADS[adsvalue]);
        } else {
            generateInterstitial(AdNetworkType);
        }
    }

    /**
     * Only 1 (AdMob) and 2 (Unity) match a case; any other value shows nothing.
     */
    public void generateInterstitial(int AdType) {
        switch (AdType) {
            case 1:
                ShowInterstitialAdMob();
                break;
            case 2:
                ShowInterstitialUnity();
                break;
        }
    }

    private void ShowInterstitialUnity() {
        // Shows the ad only when Unity reports the placement as ready; otherwise the call does
        // nothing.
        if (UnityAds.isReady(MyConstants.Interstitial_ad_unity)) {
            UnityAds.show(getActivity(), MyConstants.Interstitial_ad_unity);
        }
    }
}
