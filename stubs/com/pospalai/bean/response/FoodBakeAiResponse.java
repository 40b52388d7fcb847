// Stand-in for the AI recognition SDK's FoodBakeAiResponse (not served by any registry): the raw
// answer of the baked-food recognition, which the app only keeps alongside its own results.
package com.pospalai.bean.response;

import java.io.Serializable;

public class FoodBakeAiResponse implements Serializable {
}
