package shopstub;

/**
 * desc   : The endpoints of one app area in the shop API stand-in (ShellEndpoints, LoginEndpoints,
 *          ...). Each registers its paths with {@link ShopServer#on}; ShopServer lists the areas.
 */
public interface Endpoints {

    void register(ShopServer server);
}
