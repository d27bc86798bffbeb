package full.screen.gestures.navigation.gestures;

public class TheRadiantAppsLLC_Const {
    public static boolean isActive_adMob = true;
    // AdMob's published test banner unit.
    public static String BANNER_AD_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
}
