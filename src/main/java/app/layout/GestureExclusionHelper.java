/*
 * Keeps the full bounds of a view out of system gesture navigation. The constructor applies this
 * at once if the view is already laid out, and otherwise on its first layout change. The exclusion
 * list is created lazily once and wraps the same shared Rect that computeExclusionRects resizes,
 * so every call hands back that one list with updated bounds.
 */
package app.layout;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.util.List;


import org.jetbrains.annotations.NotNull;

public final class GestureExclusionHelper {
   @NotNull
   public final Rect rect;
   @NotNull
   public final Lazy rectsLazy;

   public static final List computeExclusionRects(GestureExclusionHelper helper, View view) {
      // Uses local coordinates from the origin, e.g. a 1080x200 view gives Rect(0, 0, 1080, 200).
      helper.rect.set(0, 0, view.getWidth(), view.getHeight());
      return (List)helper.rectsLazy.getValue();
   }

   public GestureExclusionHelper(@NotNull View view) {
      this.rect = new Rect();
      this.rectsLazy = LazyKt.lazy(new Function0() {
         @NotNull
         public final List invoke() {
            // The list holds a reference to rect rather than a copy, so later set() calls change
            // what it reports.
            return CollectionsKt.listOf(GestureExclusionHelper.this.rect);
         }
      });
      if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
         ViewCompat.setSystemGestureExclusionRects(view, computeExclusionRects(this, view));
      } else {
         // Wait for the first layout so the view has its final size
         view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(@NotNull View view, int left, int top, int right, int  bottom,
                                       int  oldLeft, int  oldTop, int  oldRight, int  oldBottom) {
               // Removing the listener first makes the exclusion apply only once, not on every
               // later layout.
               view.removeOnLayoutChangeListener(this);
               ViewCompat.setSystemGestureExclusionRects(view, computeExclusionRects(GestureExclusionHelper.this, view));
            }

         });
      }

   }
}
