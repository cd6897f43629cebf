/* Stand-in for the mall add-to-cart helper: hands out the cart of a goods source and adds to it. */
package kd.scm.mal.common.addcart;

import kd.scm.mal.common.addcart.impl.MalSelfAddToCart;

public class MalAddToCartHelper {
    public static MalSelfAddToCart getAddToCartService(String source) {
        return new MalSelfAddToCart() {
            @Override
            protected String getSource() {
                return source;
            }
        };
    }

    public static void addCartNew(long goodsId, String source) {
        getAddToCartService(source).addCart(goodsId);
    }
}
