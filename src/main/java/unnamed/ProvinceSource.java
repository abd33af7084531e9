/*
 * Gives the full province list or a single province found by id.
 */
package unnamed;

import com.up360.parents.android.bean.ProvinceBean;

import java.util.ArrayList;

public interface ProvinceSource {
    ArrayList<ProvinceBean> getProvinces();
    ProvinceBean getProvince(int id);
}
