package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Pairs a non-null owner with an item list that starts empty.
 */
public final class ItemHolder2 {

    @NonNull
    public final ItemSource owner;

    @NonNull
    public final ArrayList items = new ArrayList<>();

    public ItemHolder2(@NonNull ItemSource owner) {
        this.owner = owner;
    }
}
