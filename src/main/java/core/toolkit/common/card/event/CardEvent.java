/*
 * Immutable event posted on the default bus; the card reader test collects these events.
 */
package core.toolkit.common.card.event;

/**
 * A swiped card: its number as a 10-digit, zero-padded decimal.
 */
public class CardEvent {
    private final String cardNumber;

    public CardEvent(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }
}
