/*
 * Supplies the whole mall home-page configuration.
 */
package kd.scm.mal.webapi.service;

import kd.scm.mal.webapi.dto.MainPageConfigDto;

public interface IMainPageConfigService {

    MainPageConfigDto getMainPageConfig();
}
