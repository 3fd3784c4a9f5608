/*
 * Gives asynchronous access to an installation id and a token through Play services Tasks.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface InstallationsApi {

  public Task<String> getId();

  public Task getToken();
}
