/*
 * Lets callers add menu providers to a host and remove them again.
 */
package unnamed;

public interface MenuHost {

    public void addMenuProvider(MenuProvider provider);

    public void removeMenuProvider(MenuProvider provider);
}
