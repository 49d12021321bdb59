/*
 * Maps resource names to integer IDs for this app's package and caches the hits. It also holds
 * helper objects that are created on first request and appended to components. Typed lookups go
 * through resolveResourceIds, which checks the cache and then either reflects over the generated R
 * class (for styleable arrays) or asks Resources.getIdentifier. The Context is held weakly, so
 * each method that dereferences it needs the Context still alive. getDeviceId keeps one stored
 * random ID.
 */
package com.lanravo;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A lookup table for resource IDs and applicable convenience methods. Used to reduce lookups.
 * 
 * 
 */
public final class ResourceResolver {
  /**
   * Weak, so the resolver does not keep the Context alive; getContext returns null once it has
   * been collected.
   */
  private WeakReference<Context> contextRef;

  /**
   * Cache of at most 15 entries in access order, keyed by type and name, so the same name asked
   * for under two types keeps one entry for each.
   */
  private LinkedHashMap<String, WeakReference<int[]>> resourceCache;
  /**
   * Loaded from the package's generated R class and left null when that class cannot be found.
   * Styleable-array lookups then fail inside their try and return {0}.
   */
  private Class rClass;
  private GameEventDispatcher eventDispatcher;
  private FontLoader fontLoader;
  private LocationFinder locationFinder;
  private ConnectivityHelper connectivityHelper;
  private AntiCheatRegistry antiCheatRegistry;
  /**
   * Static, so every resolver shares the same extras map.
   */
  static Map<String, Object> extras = new HashMap<String, Object>();
  private LanravoConfig config;
  
  
  /**
   * Receives each lazily created helper, and the config, in the order they are first requested.
   */
  public List<Callback> components = new ArrayList<ResourceResolver.Callback>();
  
  
  public static enum ResourceType {
    COLOR, STRING, INTEGER, DIMEN, DRAWABLE, LAYOUT, STYLE, ID, ANIM, MENU, STYLEABLE, STYLEABLEARRAY, RAW, XML, BOOL, ATTR, ARRAY
  }
  
  public interface Callback{
    void onComplete();
  }

  @SuppressWarnings("rawtypes")
  public ResourceResolver(Context context) {
    this.contextRef = new WeakReference<Context>(context);

    resourceCache = new ResourceCache(this, 15, 0.75F, true);


    try {
      rClass = Class.forName(contextRef.get().getPackageName() + ".R");
    } catch (ClassNotFoundException e) {
    }
  }

  /* ------------------ Convenience methods for accessing resources ------------------ */
  public int getResourceId(String resourceName) {
    // Looks the name up only as a STRING resource, so a layout or drawable of the same name yields
    // 0 here.
    return resolveResourceIds(resourceName, ResourceType.STRING)[0];
  }

  public Context getContext() {
    return contextRef.get();
  }

  /**
   * Looks up a resource id based on the name and type.
   */
  public int[] resolveResourceIds(String name, ResourceType type) {
    int[] v = {0};
    // Example key: "DRAWABLE/icon". Including the type keeps "icon" as a drawable and "icon" as an
    // ID in separate entries.
    String key = type + "/" + name;
    // Entries are weakly referenced, so an entry lives only while some caller still holds the
    // returned array; a cleared reference is removed and the lookup is repeated. A hit returns the
    // cached array itself, so writing into it changes what later calls get.
    if (resourceCache.containsKey(key)) {
      WeakReference<int[]> softReference = resourceCache.get(key);
      if (softReference.get() != null) {
        return softReference.get();
      } else {
        // Reference has expired, must remove it.
        resourceCache.remove(key);
      }
    }

    // Styleable arrays are int[] fields of the nested R.styleable class, which getIdentifier
    // cannot return. They are read reflectively and copied element by element.
    if (type == ResourceType.STYLEABLEARRAY) {
      try {
        Class rSubClass = null;
        for (Class c : rClass.getClasses()) {
          if ("styleable".equals(c.getSimpleName())) {
            rSubClass = c;
            break;
          }
        }

        if (rSubClass != null) {
          Field f = rSubClass.getDeclaredField(name);
          if (f != null) {
            Object value = f.get(rSubClass);
            if (value instanceof int[]) {
              v = new int[Array.getLength(value)];
              for (int i = 0; i < Array.getLength(value); i++) {
                v[i] = Array.getInt(value, i);
              }
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        v = new int[] {0};
      }
    } else {
      // getIdentifier expects the type in lower case, such as "string" or "layout", and returns 0
      // when nothing matches.
      v = new int[] {contextRef.get().getResources()
          .getIdentifier(name, type.toString().toLowerCase(Locale.US), contextRef.get().getPackageName())};
    }

    // Only hits are cached. A miss logs a warning and is looked up again, with another warning, on
    // every later call. For a styleable array the test uses its first element.
    if (v[0] > 0) {
      resourceCache.put(key, new WeakReference<int[]>(v));
    } else {
      Analytics.logWarning("LANRAVO", "Could not find resource '" + name + "' in '"
          + contextRef.get().getPackageName() + "' with type " + type.toString());
      v = new int[] {0};
    }

    return v;
  }

  public GameEventDispatcher getEventDispatcher() {
    if (eventDispatcher == null) {
      eventDispatcher = new GameEventDispatcher();
      components.add(eventDispatcher);
    }
    return eventDispatcher;
  }

  public String getResourceString(String resName) {
    // A missing string resolves to ID 0, and getString(0) throws Resources.NotFoundException.
    return this.getContext().getString(this.getResourceId(resName));
  }

  public int getDrawableId(String resName) {
    return resolveResourceIds(resName, ResourceType.DRAWABLE)[0];
  }

  public LocationFinder getLocationFinder() {
    if (locationFinder == null) {
      locationFinder = new LocationFinder(contextRef.get());
      components.add(locationFinder);
    }
    return locationFinder;
  }

  public int getLayoutId(String resName) {
    return resolveResourceIds(resName, ResourceType.LAYOUT)[0];
  }

  public FontLoader getFontLoader() {
    if (fontLoader == null) {
      fontLoader = new FontLoader(contextRef.get());
      components.add(fontLoader);
    }
    return fontLoader;
  }

  public int getViewId(String resName) {
    return resolveResourceIds(resName, ResourceType.ID)[0];
  }

  public AntiCheatRegistry getAntiCheatRegistry() {
    if (antiCheatRegistry == null) {
      antiCheatRegistry = new AntiCheatRegistry(this);
      components.add(antiCheatRegistry);
    }
    return antiCheatRegistry;
  }

  public int getAnimId(String resName) {
    return resolveResourceIds(resName, ResourceType.ANIM)[0];
  }

  /**
   * Method not recommended to use, but useful for carrying information.
   * 
   * @return encapsulated extra data.
   * 
   */
  @Deprecated
  public Map<String, Object> getExtras() {
    // The static field is initialized at class load, so this branch runs only if extras has been
    // assigned null.
    if (extras == null) {
      extras = new HashMap<String, Object>();
    }
    return extras;
  }

  public int getMenuId(String resName) {
    return resolveResourceIds(resName, ResourceType.MENU)[0];
  }

  public ConnectivityHelper getConnectivityHelper() {
    if (connectivityHelper == null) {
      connectivityHelper = new ConnectivityHelper(contextRef.get());
      components.add(connectivityHelper);
    }
    return connectivityHelper;
  }

  public int getArrayId(String resName) {
    return resolveResourceIds(resName, ResourceType.ARRAY)[0];
  }

  public int getColorId(String resName) {
    return resolveResourceIds(resName, ResourceType.COLOR)[0];
  }

  /**
   * Built once per resolver. The config is passed this resolver so it can read manifest data and
   * resources.
   */
  public LanravoConfig getConfig() {
    if (config == null) {
      config = new LanravoConfig(this);
      components.add(config);
    }
    return config;
  }
  
  public String getDeviceId(){
    // Reuses the ID stored under LANRAVO_DEVICE_ID. Only when none is stored is a random UUID
    // generated and written back under that key, for later calls to read.
    String id = PreferenceStore.getInstance(ResourceResolver.this.getContext()).getString("LANRAVO_DEVICE_ID", null);
    if(id == null){
      id = UUID.randomUUID().toString();
      PreferenceStore.getInstance(ResourceResolver.this.getContext()).putString("LANRAVO_DEVICE_ID", id);
    }
    return id;
  }

}
