package unnamed;

import android.content.res.Resources;

import java.util.Objects;

/**
 * Value key pairing a Resources object with a theme. Both equals and hashCode use the same two
 * fields, so it can serve as a hash-map key.
 */
public final class ResourcesThemeKey {
   public final Resources resources;
   public final Resources.Theme theme;

   public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
      this.resources = resources;
      this.theme = theme;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if (this == other) {
         result = true;
      } else {
         label36: {
            if (other != null) {
               Class otherClass = other.getClass();
               // Equality needs the exact class, not a subclass. The resources are compared with
               // equals and must be non-null on this key, while a null theme matches only a null
               // theme.
               if (ResourcesThemeKey.class == otherClass) {
                  ResourcesThemeKey key = (ResourcesThemeKey)other;
                  if (this.resources.equals(key.resources) && Objects.equals(this.theme, key.theme)) {
                     result = true;
                     break label36;
                  }
               }
            }

            result = false;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return Objects.hash(this.resources, this.theme);
   }
}
