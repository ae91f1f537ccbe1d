// Stand-in server (stubs/server): the entrance list of the me tab, answered from the data file
// stubs/data/me/entrance.json ("regions", each {region_no, region_name, style_type, sort,
// entrance_res_list[{entrance_id, entrance_name, link_type, link_sub_type, link_param, picture_path}]}).
//   mme.api.weatherapp.example/json/entrance/list  (params city_id, page_no, region_no):
//       {entrance_region_res_list[...]}: with region_no only that region (the city service grid
//       asks for "my#6"), without it every region of the page (region_no "<page_no>#..."); a page
//       with no region in the file gets an empty list (the app then keeps its built-in entries).
//       The region "lite#0" is the main screen's task center tab (shown while it is in the file).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MeEndpoints implements EndpointGroup {

    private static final String MME = "mme.api.weatherapp.example";
    private static final String FILE = "me/entrance.json";

    @Override
    public void register(Routes routes) {
        routes.add(MME, "json/entrance/list", this::entranceList);
    }

    private Reply entranceList(StubRequest req) {
        String page = req.param("page_no", "my");
        String regionNo = req.param("region_no", "");
        List<Object> regions = new ArrayList<>();
        for (Object o : Data.list(Data.json(FILE), "regions")) {
            String no = o instanceof Map ? Data.str(((Map<?, ?>) o).get("region_no")) : "";
            if (no != null && no.startsWith(page + "#") && (regionNo.isEmpty() || regionNo.equals(no))) {
                regions.add(o);
            }
        }
        return Reply.ok(Json.obj("entrance_region_res_list", regions));
    }
}
