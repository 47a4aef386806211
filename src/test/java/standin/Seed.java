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
                // Settles only when none of the user's cards already does, so a second savings
                // card stays unsettled.
                for (CardApi.Card other : CardApi.cards(user)) {
                    card.settlement &= !other.settlement;
                }
            }
            return CardApi.add(user, card, user.mobilePhone);
        }
    }

    /** The stand-in refuses the endpoint's next call, as a busy server would. */
    public static void refuseOnce(final String name) {
        final StandInServer.Endpoint real = StandInServer.endpoints.get(name);
        StandInServer.endpoints.put(name, request -> {
            // Puts the real endpoint back before throwing, so one call is refused; calling this n
            // times refuses the next n calls.
            StandInServer.endpoints.put(name, real);
            throw new StandInServer.Refused("服务器繁忙");
        });
    }
}
