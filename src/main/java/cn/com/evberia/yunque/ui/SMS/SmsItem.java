/*
 * Serializable value object for one company message: its company_sms row id, recipient, text,
 * display time and type.
 */
package cn.com.evberia.yunque.ui.SMS;

import java.io.Serializable;

public final class SmsItem
  implements Serializable
{

  private String content;
  /**
   * The _id of the company_sms row, or 0 when SaveSmsTask's insert failed.
   */
  private int id;
  private String recipient;
  private String time;
  /**
   * type can be set but has no getter.
   */
  private int type;

  public SmsItem()
  {
  }

  public final String getContent()
  {
    return content;
  }

  public final int getId()
  {
    return id;
  }

  public final String getRecipient()
  {
    return recipient;
  }

  public final String getTime()
  {
    return time;
  }


  public final void setContent(String s)
  {
    content = s;
  }

  public final void setId(int i)
  {
    id = i;
  }

  public final void setRecipient(String s)
  {
    recipient = s;
  }

  public final void setTime(String s)
  {
    time = s;
  }

  public final void setType(int i)
  {
    type = i;
  }
}
