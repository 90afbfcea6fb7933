package com.alipay.mobile.citycard.common;

import com.alipay.mobile.citycard.CityCardResources;
import com.alipay.mobile.citycard.util.resource.ResourceTextResolver;

/**
 * CityCard Service was organized with a group of card-related situation or outcome descriptions.
 *
 */
public final class CardMessages {

  /**
   * card personalization result unknown
   **/
  public static final String CARD_PERSO_UNKNOWN_MESSAGE
      = ResourceTextResolver.resolve(CityCardResources.system_common_display_message_card_perso_unknwon);

  /**
   * card personalization failed
   **/
  public static final String CARD_PERSO_FAILED_MESSAGE
      = ResourceTextResolver.resolve(CityCardResources.system_common_display_message_card_perso_failed);

  /**
   * card load result unknown
   **/
  public static final String CARD_LOAD_UNKNOWN_MESSAGE
      = ResourceTextResolver.resolve(CityCardResources.system_common_display_message_card_load_unknown);

  /**
   * reading card info needs a retry
   **/
  public static final String READ_CARD_INFO_RETRY_MESSAGE
      = ResourceTextResolver.resolve(CityCardResources.system_common_display_message_read_card_info_need_retry);

  /**
   * reading card info failed
   **/
  public static final String READ_CARD_INFO_FAILED_MESSAGE
      = ResourceTextResolver.resolve(CityCardResources.system_common_display_message_read_card_info_failed);

  /**
   * system error
   **/
  public static final String SYSTEM_ERROR_MESSAGE
      = ResourceTextResolver.resolve(CityCardResources.system_common_display_message_system_error);

  /**
   * network error
   */
  public static final String NETWORK_ERROR_MESSAGE
      = ResourceTextResolver.resolve(CityCardResources.system_common_display_message_network_error);
}
