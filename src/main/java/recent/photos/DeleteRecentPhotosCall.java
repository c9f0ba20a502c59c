package recent.photos;

import f5.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import util.StringBuilders;

import vi.n_2;

public final class DeleteRecentPhotosCall implements Callable<n_2> {
    public final RecentPhotoDao dao;
    public final List<String> uris;

    public DeleteRecentPhotosCall(RecentPhotoDao dao, ArrayList arrayList) {
        this.dao = dao;
        this.uris = arrayList;
    }

    public n_2 call() throws Exception {
        // One placeholder per URI. Binding starts at 1, so three URIs fill slots 1, 2 and 3 in
        // list order.
        StringBuilder b = StringBuilders.of("DELETE FROM recently_used_photos WHERE original_uri IN (");
        a3.d_2.f(b, this.uris.size());
        b.append(")");
        String stringBuilder = b.toString();
        int i = 1;
        f_2 statement = this.dao.database.d(stringBuilder);
        for (String uri : this.uris) {
            if (uri == null) {
                // NULL never compares equal under IN, so a null entry deletes nothing.
                statement.w0(i);
            } else {
                statement.r(i, uri);
            }
            i++;
        }
        this.dao.database.c();
        try {
            statement.K();
            this.dao.database.o();
            return n_2.a;
        } finally {
            this.dao.database.k();
        }
    }
}
