/*
 * Runs one of three composables again, all taking the same captured list. Kind 0 runs the events
 * list of the send progress dialog, 1 the message list, and anything else the messaging header.
 * Every branch forces recomposition by setting bit 0 of the captured changed bits.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.alnotec.mobile.ui.components.SendProgressDialogKt;
import com.alnotec.mobile.ui.screens.messaging.MessagingScreenKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition lambda {@code (Composer, Int) -> Unit} that re-invokes one of three
 * list-based composables, selected by {@code kind}.
 */
public final class MessageListLambda implements Function2 {
    public final int kind;
    public final List items;
    public final int changedBits;

    /**
     * Arguments arrive as list, changed bits, kind. Any kind above 1, or below 0, falls to the
     * header branch.
     */
    public MessageListLambda(List items, int changedBits, int kind) {
        this.kind = kind;
        this.items = items;
        this.changedBits = changedBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        switch (kind) {
            case 0 -> {
                SendProgressDialogKt.eventsList(items, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            case 1 -> {
                MessagingScreenKt.MessageList(items, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
            default -> {
                MessagingScreenKt.MessagingHeader(items, (Composer) composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
