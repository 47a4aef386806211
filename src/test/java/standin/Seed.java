package standin;

/**
 * Puts data on the stand-in directly, for tests that begin behind a job another test covers.
 */
public class Seed {

    /** A card of the user's, bound as the card screens would bind it; the first savings card settles. */
    public static CardApi.Card card(Store.User user, String number) {
        synchronized (Store.class) {
            CardApi.Card card = CardApi.probe(number);
            if ("1".equals(card.type)) {
                card.billDay = "5";
                card.repaymentDay = "20";
            } else {
                card.settlement = true;
                for (CardApi.Card other : CardApi.cards(user)) {
                    card.settlement &= !other.settlement;
                }
            }
            return CardApi.add(user, card, user.mobilePhone);
        }
    }
}
