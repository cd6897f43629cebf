/* Stand-in for the mall version switch service: the new search form id is the mall parameter newsearchkey. */
package kd.scm.mal.domain.service;

import kd.scm.common.util.ParamUtil;

public class MalVersionSwitchService {
    public String getMalNewSearchKey() {
        Object key = ParamUtil.getParamObj("UUPIH+47DAK", "newsearchkey");
        return key == null ? null : key.toString();
    }
}
