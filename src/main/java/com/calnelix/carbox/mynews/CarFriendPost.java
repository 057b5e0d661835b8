/*
 * Mutable holder for one car-friend post: an id and four display strings, all starting null.
 * CarFriendAdapter hides the text view of any field that is null or empty, and it never shows the
 * id.
 */
package com.calnelix.carbox.mynews;

public final class CarFriendPost
{
  private String id;
  private String title;
  private String time;
  private String content;
  private String author;

  public final String getId()
  {
    return this.id;
  }

  public final void setId(String id)
  {
    this.id = id;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final String getTime()
  {
    return this.time;
  }

  public final void setTime(String time)
  {
    this.time = time;
  }

  public final String getContent()
  {
    return this.content;
  }

  public final void setContent(String content)
  {
    this.content = content;
  }

  public final String getAuthor()
  {
    return this.author;
  }
  public final void setAuthor(String author) {
    this.author = author;
  }
}
