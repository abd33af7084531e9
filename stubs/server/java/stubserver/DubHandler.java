// Stand-in server's part for the dubbing show's entry: the voice_actor module that a VIP ticket opens.
package stubserver;

import java.util.Map;

/**
 * Loads seed_dub.json (the voice_actor module row, served by BaseHandler's /bm/index/module);
 * the ticket it is opened with is answered by VipHandler, and its speech login token by
 * HomeworkHandler.
 */
class DubHandler {
    DubHandler(Store store) {
        store.load("/stubserver/seed_dub.json");
    }

    void register(Map<String, StubServer.Route> routes) {
    }
}
