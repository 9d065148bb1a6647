/*
 * Connects the main screen's drawer, toolbar and Navigation component, and routes drawer menu
 * picks to screens and actions. Call setupNavigation once the activity's layout is in place,
 * because it finds the NavController through the nav host fragment's view. It builds the app bar
 * configuration and attaches a drawer toggle. It then binds the toolbar and navigation view to the
 * NavController and resets navigation to the home destination. Last, it installs a click handler
 * for the toolbar icon and a menu listener that starts activities, opens share or mail choosers,
 * or changes wallpaper state for each item.
 */
package app.drawer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationView;

import app.device.DeviceInfo;
import app.media.config.WallpaperConfig;

import app.util.AppUtils;

import fly.video.launcher.R;

import java.util.HashSet;
import java.util.Set;

import zzf.wallpaper.ui.camera.CameraSettingsActivity;
import zzf.wallpaper.ui.change.ImageAllActivity;
import zzf.wallpaper.ui.main.MainActivity;
import zzf.wallpaper.ui.pure.PureColorPreviewActivity;
import zzf.wallpaper.ui.text.TextPreviewActivity;

public class DrawerController {

    /**
     * Host activity. It is the Context for every intent, toast and resource lookup below, and the
     * close item finishes it.
     */
    public MainActivity activity;
    /**
     * Null until setupNavigation assigns it.
     */
    public NavController navController;

    /**
     * Built in setupNavigation from the top-level destination set and the drawer, so those
     * destinations show the drawer icon rather than an up arrow.
     */
    public AppBarConfiguration appBarConfiguration;

    public DrawerController(MainActivity mainActivity) {
        new DeviceInfo(mainActivity);
        this.activity = mainActivity;
    }

    /**
     * 将侧滑与内容区域做绑定
     */
    public void setupNavigation(
            DrawerLayout drawerLayout,
            NavigationView navigationView,
            Toolbar toolbar) {
        int[] topLevelDestinationIds = {R.id.nav_home, R.id.nav_home};

        // AppBarConfiguration.Builder takes a Set of destination ids, so the array is copied into
        // one.
        Set<Integer> topLevelDestinations = new HashSet<>();
        for (int destinationId : topLevelDestinationIds) {
            topLevelDestinations.add(destinationId);
        }
        appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).setDrawerLayout(drawerLayout).build();


        // The toggle follows drawer open and close events to animate the toolbar icon. The two
        // string ids are the accessibility descriptions for the open and closed states.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // sync the toggle with the drawer's current state
        toggle.syncState();
        MainActivity activity = this.activity;

        int viewId = R.id.nav_host_fragment;

        // Finds the NavController that the nav host fragment owns in the activity's layout. The
        // activity's content view must already be set, or the lookup fails.
        NavController navController = Navigation.findNavController(activity, viewId);
        if (navController == null) {
            throw new IllegalStateException("Activity " + activity + " does not have a NavController set on 2131362107");
        }
        this.navController = navController;
        NavController navController2 = this.navController;
        // The NavController now sets the toolbar title and navigation icon for each destination,
        // using the configuration above.
        NavigationUI.setupActionBarWithNavController(activity, navController2, appBarConfiguration);
        navController2 = this.navController;
        // This installs an item listener on the navigation view. The listener set further down
        // replaces it, so menu picks are handled only by that custom listener.
        NavigationUI.setupWithNavController(navigationView, navController2);
        // Pops the current entry, then navigates to home, so the nav host shows home once setup
        // ends.
        this.navController.popBackStack();
        this.navController.navigate(R.id.nav_home, null, null);
        // Raises the navigation view above its siblings in the drawer layout so it draws on top
        // and receives touches.
        navigationView.bringToFront();

        // With the drawer indicator off, the toggle shows the drawable set next and no longer
        // opens the drawer itself. Toolbar icon clicks go to the navigation click listener below
        // instead.
        toggle.setDrawerIndicatorEnabled(false);
        Drawable toggleDrawable = activity.getResources().getDrawable(R.drawable.ic_drawer_menu);
        toggle.setHomeAsUpIndicator(toggleDrawable);

        //这里会重新绑定drawer的toggle
        toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // GravityCompat.START is the left edge in left-to-right layouts and the right edge
                // in right-to-left ones. The drawer on that edge is toggled.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        /**
         * drawer中item被选中后，调用此 listener进行区分
         */
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    Intent intent;
                    // Each case handles one menu id. An id matching no case goes straight to the
                    // final return false.
                    switch (menuItem.getItemId()) {
                        case R.id.wall_change:
                            intent = new Intent(activity, ImageAllActivity.class);
                            activity.startActivity(intent);
                            break;

                        /**
                         * 不做任何操作,提出即可
                         */
                        case R.id.close:
                            activity.finish();
                            break;
                        case R.id.star:
                            Context context = (Context) activity;
                            PackageManager pm =context.getPackageManager();
                            String pkgName = context.getApplicationContext().getPackageName();
                            Uri uri = Uri.parse("market://details?id=" + pkgName);
                            Intent intentLike = new Intent(Intent.ACTION_VIEW, uri);
                            // resolveActivity returns null when no installed app handles the link.
                            // In that case a toast is shown, so startActivity never runs without a
                            // handler and cannot throw ActivityNotFoundException.
                            boolean havePlayStore = intentLike.resolveActivity(pm)!=null;
                            if(havePlayStore){
                                context.startActivity(intentLike);
                            }else{
                                Toast.makeText((Context)context, R.string.no_have_play, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case R.id.email: {
                            // ACTION_SEND with type message/rfc822 limits the choices to apps that
                            // declare they handle mail. The subject is the app name and the body
                            // starts with a suggestion line.
                            Intent mail = new Intent(Intent.ACTION_SEND);
                            mail.setType("message/rfc822");
                            mail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
                            String appName = AppUtils.getAppName(activity);
                            mail.putExtra(Intent.EXTRA_SUBJECT, appName);
                            mail.putExtra(Intent.EXTRA_TEXT, "Suggest for " + appName + " :\n\n");
                            try {
                                // If no app can take the mail intent, starting it throws
                                // ActivityNotFoundException, which the catch turns into a toast.
                                activity.startActivity(Intent.createChooser(mail, "Send mail..."));
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                            }
                            break;
                        }
                        case R.id.share: {
                            try {
                                String packageName = activity.getApplicationContext().getPackageName();
                                String appName = AppUtils.getAppName(activity);
                                Intent send = new Intent(Intent.ACTION_SEND);
                                send.setType("text/plain");
                                send.putExtra(Intent.EXTRA_SUBJECT, appName);
                                // The shared text links to this app's public store page, built
                                // from its package name the same way as the star item.
                                send.putExtra(Intent.EXTRA_TEXT,
                                        "\nThis app is nice,recommend for you\n\nhttps://play.google.com/store/apps/details?id="
                                        + packageName + "\n\n");
                                activity.startActivity(Intent.createChooser(send, "choose one"));
                            } catch (Exception e) {
                                // sharing failures are ignored
                            }
                            break;
                        }

                        case R.id.pure_color:
                            intent=new Intent(activity, PureColorPreviewActivity.class);
                            activity.startActivity(intent);

                            break;
                        case R.id.text_wall:
                            intent=new Intent(activity, TextPreviewActivity.class);
                            activity.startActivity(intent);
                            break;
                        case R.id.camera_wall:
                            // A null config is treated as no stored wallpaper, and the camera
                            // settings screen opens directly.
                            WallpaperConfig config = AppUtils.loadWallpaper(activity);
                            boolean configExsit = config != null;
                            if (configExsit) {
                                // A stored config whose data type is 2 blocks the camera setup. A
                                // long toast is shown and the listener returns before the activity
                                // starts.
                                boolean flyVideoRunning = config.data.type == 2;
                                if (flyVideoRunning) {
                                    Toast.makeText(activity, R.string.trasparent_has_open, Toast.LENGTH_LONG).show();
                                    return false;
                                }
                            }
                            intent = new Intent(activity, CameraSettingsActivity.class);
                            activity.startActivity(intent);

                            break;
                        case R.id.stop_video:
                            // The toast follows unconditionally; no result of AppUtils.deleteWallpaper is checked.
                            AppUtils.deleteWallpaper(activity);

                            Toast.makeText(activity, R.string.stop_video_wallpaper_info, Toast.LENGTH_LONG).show();


                            break;
                        case R.id.image:
                            //系统图片单独预览，不放入fly
                            intent = new Intent(Intent.ACTION_SET_WALLPAPER);
                            // ACTION_SET_WALLPAPER is wrapped in an explicit chooser with a
                            // localized title, so the user picks which wallpaper app handles it.
                            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                            chooser.putExtra(Intent.EXTRA_INTENT, intent);
                            chooser.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.image_wallpaper));
                            activity.startActivity(chooser);
                            break;

                    }
                    // Returning false leaves the tapped item unhighlighted in the navigation view.
                    // Every branch reports false, including camera_wall's early return.
                    return false;
                }
        );
    }

}
