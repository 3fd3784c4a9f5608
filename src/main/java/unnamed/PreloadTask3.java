/*
 * A Runnable whose run picks its work from a type code. The only constructor here sets type 1, so
 * run takes the default branch, with a PreloadManager as target and a PreloadInfo as payload.
 */
package unnamed;

import com.quadeno.zalo.zmediaplayer.model.PreloadInfo;

public final class PreloadTask3 implements Runnable {
   public final int type;
   public final Object target;
   public final Object payload;
   public final int index;

   public PreloadTask3(PreloadManager manager, PreloadInfo info, int index) {
      super();
      this.type = 1;
      this.target = manager;
      this.payload = info;
      this.index = index;
   }

   @Override
   public final void run() {
      switch (this.type) {
          default: {
              PreloadManager manager = (PreloadManager)this.target;
              PreloadInfo info = (PreloadInfo)this.payload;
              if (manager.listener != null) {
                  String srcUrl = info.srcUrl;
              }

              break;
          }
          // Type 0 passes index and payload to method b of the target, cast to
          // androidx.profileinstaller.c.c_2.
          case 0:
            ((androidx.profileinstaller.c.c_2)this.target).b(this.index, this.payload);
      }
   }
}
