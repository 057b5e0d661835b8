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

  public final void setId(String paramString)
  {
    this.id = paramString;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final void setTitle(String paramString)
  {
    this.title = paramString;
  }

  public final String getTime()
  {
    return this.time;
  }

  public final void setTime(String paramString)
  {
    this.time = paramString;
  }

  public final String getContent()
  {
    return this.content;
  }

  public final void setContent(String paramString)
  {
    this.content = paramString;
  }

  public final String getAuthor()
  {
    return this.author;
  }
  public final void setAuthor(String paramString) {
    this.author = paramString;
  }
}
