/*
 * Hosts the drawer, toolbar and navigation, which are set up only once the permissions in
 * PermissionUtils.permissions are held. If they are missing, EasyPermissions asks for them with a
 * rationale; a grant sets up navigation and a denial finishes the activity. Up navigation is
 * handled here: it opens the drawer at top-level destinations, pops the back stack, or, with a
 * single entry, rebuilds the task with a deep link to the nearest distinct parent graph. onDestroy
 * clears the static video lists and stops the gallery listener service.
 */
package zzf.wallpaper.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.ui.AppBarConfiguration;

import com.google.android.material.navigation.NavigationView;

import app.util.AppUtils;

import app.base.FinishAwareActivity;
import app.drawer.DrawerController;
import app.util.PermissionUtils;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

import fly.video.launcher.R;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import zzf.wallpaper.ui.third.ListenerGalleryVideoService;

public class MainActivity extends FinishAwareActivity implements EasyPermissions.PermissionCallbacks {

  /* view */
  public DrawerLayout drawerLayout;
  public NavigationView navigationView;
  public Toolbar toolbar;
  /* end view */

  public DrawerController navHelper;

  @Override
  public int getLayoutId() {
    return R.layout.activity_main;
  }

  /* init views */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created before the permission check, because both branches read navHelper.
    navHelper = new DrawerController(this);

    toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.nav_view);
    {
      if (!EasyPermissions.hasPermissions(navHelper.activity, PermissionUtils.permissions)) {
        MainActivity activity = navHelper.activity;
        String[] permissions = PermissionUtils.permissions;
        PermissionHelper helper = PermissionHelper.newInstance(activity);
        String rationale = helper.getContext().getString(R.string.permission_ask);
        String positiveText = helper.getContext().getString(R.string.confirm);
        String negativeText = helper.getContext().getString(R.string.cancel);
        // Each fallback string is used only when the app string lookup yields null.
        String rationaleOrDefault = rationale == null
            ? helper.getContext().getString(pub.devrel.easypermissions.R.string.rationale_ask) : rationale;
        String positiveOrDefault = positiveText == null
            ? helper.getContext().getString(android.R.string.ok) : positiveText;
        String negativeOrDefault = negativeText == null
            ? helper.getContext().getString(android.R.string.cancel) : negativeText;
        // The answer comes back through onRequestPermissionsResult as request code 100 and reaches
        // onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.requestPermissions(new PermissionRequest.Builder(activity, 100, permissions).setRationale(rationaleOrDefault)
            .setPositiveButtonText(positiveOrDefault).setNegativeButtonText(negativeOrDefault).setTheme(-1).build());
      }
      else {
        navHelper.setupNavigation(drawerLayout, navigationView, toolbar);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back closes an open drawer first; otherwise it finishes the activity rather than popping
    // navigation.
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    }
    else {
      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the static lists filled by HomeFragment and AddMultiActivity, so a later launch
    // does not start from old data.
    AppUtils.pickedVideos = null;
    AppUtils.videos = null;
    stopService(new Intent(this, ListenerGalleryVideoService.class));
  }



  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding lets EasyPermissions call this activity's granted and denied callbacks.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    navHelper.setupNavigation(drawerLayout, navigationView, toolbar);
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    // Any denial reported here closes the activity, so the app does not run without the
    // permissions.
    finish();
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Returns false when the configuration or controller is null. It returns true when the drawer
    // opens, an entry is popped, or a deep-link task starts.
    DrawerController navHelper = this.navHelper;
    AppBarConfiguration configuration = navHelper.appBarConfiguration;
    boolean handled = false;
    if (configuration != null) {
      NavController navController = navHelper.navController;
      if (navController != null) {
        DrawerLayout layout = configuration.getDrawerLayout();
        NavDestination current = navController.getCurrentDestination();
        Set<Integer> topLevelDestinations = configuration.getTopLevelDestinations();
        // on a top-level destination the up button opens the drawer
        if (layout != null && current != null && matchDestinations(current, topLevelDestinations)) {
          layout.openDrawer(GravityCompat.START);
        }
        else {
          boolean navigatedUp;
          navigateUp: {
            if (navController.getPreviousBackStackEntry() == null) {
              // single back stack entry: find the first parent whose start destination differs
              NavDestination destination = navController.getCurrentDestination();
              int destId;
              NavGraph parent;
              // Climbs while the node is its parent's start destination, since going to such a
              // parent would show the same screen. Example: screen A is the start of graph G1, and
              // G1 is the start of root G2. The walk reaches G2, finds no parent and returns
              // false. If G1 started elsewhere, G1 would be the target.
              do {
                destId = destination.getId();
                parent = destination.getParent();
                destination = parent;
                if (destination == null) {
                  navigatedUp = false;
                  break navigateUp;
                }
              } while (parent.getStartDestination() == destId);
              // restart the task with a deep link to that parent
              Context context = this;
              Intent intent;
              if (context instanceof Activity) {
                intent = new Intent(context, context.getClass());
              }
              else {
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (intent == null) {
                  intent = new Intent();
                }
              }
              // NEW_TASK plus CLEAR_TASK makes the rebuilt stack replace the current task.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              NavGraph graph = navController.getGraph();
              int parentId = destination.getId();
              if (graph != null) {
                // Breadth-first search of nested graphs for parentId: poll takes from the head,
                // and child destinations are appended to the tail.
                ArrayDeque<NavDestination> deque = new ArrayDeque<>();
                deque.add(graph);
                NavDestination found = null;
                while (!deque.isEmpty() && found == null) {
                  NavDestination node = deque.poll();
                  if (node.getId() == parentId) {
                    found = node;
                    continue;
                  }
                  if (node instanceof NavGraph) {
                    NavGraph childGraph = (NavGraph) node;
                    Iterator<NavDestination> iterator = childGraph.iterator();
                    while (iterator.hasNext()) {
                      deque.add(iterator.next());
                    }
                  }
                }
                if (found == null) {
                  String displayName = context.getResources().getResourceName(parentId);
                  throw new IllegalArgumentException("navigation destination " + displayName
                      + " is unknown to this NavController");
                }
                // Only the id array from the navigation deep-link builder's first intent is copied
                // into this intent.
                intent.putExtra("android-support-nav:controller:deepLinkIds", navController.createDeepLink().setDestination(parentId)
                    .createTaskStackBuilder().editIntentAt(0).getIntArrayExtra("android-support-nav:controller:deepLinkIds"));
              }
              if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                if (graph == null) {
                  throw new IllegalStateException("You must call setGraph() before constructing the deep link");
                }
                throw new IllegalStateException("You must call setDestination() before constructing the deep link");
              }
              TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
              // Manifest parent activities are placed before a copy of the deep-link intent.
              taskStackBuilder.addNextIntentWithParentStack(new Intent(intent));
              for (int index = 0; index < taskStackBuilder.getIntentCount(); index++) {
                // Every intent in the stack carries the original deep-link intent as an extra.
                taskStackBuilder.editIntentAt(index).putExtra("android-support-nav:controller:deepLinkIntent", intent);
              }
              taskStackBuilder.startActivities();
              Activity activity = this;
              if (activity != null) {
                activity.finish();
              }
              navigatedUp = true;
            }
            else {
              // The normal case pops one entry; false means nothing was popped.
              navigatedUp = navController.popBackStack();
            }
          }
          if (!navigatedUp) {
            configuration.getFallbackOnNavigateUpListener();
            return handled;
          }
        }
        handled = true;
      }
    }
    return handled;
  }

  /** True when the destination or one of its parent graphs is among the given ids. */
  public static boolean matchDestinations(NavDestination destination, Set<Integer> ids) {
    // Walks the destination and then each enclosing graph, so a screen inside a top-level graph
    // also counts as top level.
    for (NavDestination node = destination; node != null; node = node.getParent()) {
      if (ids.contains(node.getId())) {
        return true;
      }
    }
    return false;
  }
}
