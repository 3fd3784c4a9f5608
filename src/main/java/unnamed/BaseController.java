/*
 * Joins the AbstractController base and the Controller interface into one abstract type with no
 * members of its own.
 */
package unnamed;

public abstract class BaseController extends AbstractController implements Controller {
}
