/*
 * Holds an owner fixed at construction and a mutable list that stays empty until filled through
 * its public field.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Pairs a non-null owner with an item list that starts empty.
 */
public final class OwnedItemList {

    @NonNull
    public final ItemSource owner;

    @NonNull
    public final ArrayList items = new ArrayList<>();

    public OwnedItemList(@NonNull ItemSource owner) {
        this.owner = owner;
    }
}
