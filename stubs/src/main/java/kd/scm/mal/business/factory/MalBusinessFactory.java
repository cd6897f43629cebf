/* Stand-in for the mall business service factory: one shared instance per service class. */
package kd.scm.mal.business.factory;

import kd.scm.mal.domain.service.DomainServiceFactory;

public class MalBusinessFactory {
    public static <T> T serviceOf(Class<T> type) {
        return DomainServiceFactory.serviceOf(type);
    }
}
