/*
 * Keeps one process-wide factory holding a service object per area. BeanService is built on
 * baseUrlOld and the other eight are built on baseUrl. The factory comes from init or the
 * two-argument getInstance; the no-argument getInstance returns null until one of them has run.
 * setApiKey stores the key type and key and hands one DefaultInterceptor to the eight baseUrl
 * services.
 */
package com.mitano.ehealth.modelservice;

public class ServiceFactory {
	private static ServiceFactory instance;

	private String apiKey;
	private String keyType;

	/**
	 * Only BeanService is built on this URL.
	 */
	private String baseUrlOld;
	private String baseUrl;

	private BeanService beanService;
	private FriendService friendService;
	private MeasureService measureService;
	private ConversationService conversationService;
	private InquiryOrderService inquiryOrderService;
	private MessageService messageService;
	private AccountService accountService;
	private DoctorService doctorService;
	private ResourceService resourceService;

	private ServiceFactory(String baseUrlOld, String baseUrl) {
		this.baseUrlOld = baseUrlOld;
		this.baseUrl = baseUrl;
		beanService = new BeanService(baseUrlOld);
		friendService = new FriendService(baseUrl);
		measureService = new MeasureService(baseUrl);
		conversationService = new ConversationService(baseUrl);
		inquiryOrderService = new InquiryOrderService(baseUrl);
		messageService = new MessageService(baseUrl);
		accountService = new AccountService(baseUrl);
		doctorService = new DoctorService(baseUrl);
		resourceService = new ResourceService(baseUrl);
	}

	/**
	 * Does nothing once a factory exists, even if the URLs differ. Switching URLs needs the
	 * two-argument getInstance.
	 */
	public static void init(String baseUrlOld, String baseUrl) {
		if (instance == null) {
			instance = new ServiceFactory(baseUrlOld, baseUrl);
		}
	}

	public static ServiceFactory getInstance() {
		return instance;
	}

	/**
	 * There are three cases: no factory means build one; the same two URLs mean reuse it; any
	 * other URLs mean build a new factory. Callers still holding the old factory or its services
	 * keep the old URLs.
	 */
	public static synchronized ServiceFactory getInstance(String baseUrlOld, String baseUrl) {
		if (instance == null) {
			instance = new ServiceFactory(baseUrlOld, baseUrl);
			return instance;
		} else if (instance.getBaseUrlOld().equals(baseUrlOld) && instance.getBaseUrl().equals(baseUrl)) {
			return instance;
		} else {
			// Carry the previous credentials over to the rebuilt factory
			String oldKeyType = instance.keyType;
			String oldApiKey = instance.apiKey;
			instance = new ServiceFactory(baseUrlOld, baseUrl);
			// Credentials carry over only when both were set. Otherwise the new factory starts
			// with no key type or key stored.
			if (oldApiKey != null && oldKeyType != null) {
				instance.setApiKey(oldKeyType, oldApiKey);
			}
			return instance;
		}
	}

	/**
	 * One interceptor object is shared by all eight services that get one. BeanService is left
	 * out. Calling this again replaces the interceptor on each of them.
	 */
	public void setApiKey(String keyType, String apiKey) {
		this.keyType = keyType;
		this.apiKey = apiKey;
		DefaultInterceptor interceptor = new DefaultInterceptor(baseUrl,
				keyType, apiKey);
		friendService.setDefaultInterceptor(interceptor);
		measureService.setDefaultInterceptor(interceptor);
		conversationService.setDefaultInterceptor(interceptor);
		inquiryOrderService.setDefaultInterceptor(interceptor);
		messageService.setDefaultInterceptor(interceptor);
		accountService.setDefaultInterceptor(interceptor);
		doctorService.setDefaultInterceptor(interceptor);
		resourceService.setDefaultInterceptor(interceptor);
	}

	public BeanService getBeanService() {
		return beanService;
	}

	public FriendService getFriendService() {
		return friendService;
	}

	public MeasureService getMeasureService() {
		return measureService;
	}

	public ConversationService getConversationService() {
		return conversationService;
	}

	public InquiryOrderService getInquiryOrderService() {
		return inquiryOrderService;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public AccountService getAccountService() {
		return accountService;
	}

	public DoctorService getDoctorService() {
		return doctorService;
	}

	public ResourceService getResourceService() {
		return resourceService;
	}

	public String getBaseUrlOld() {
		return baseUrlOld;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getKeyType() {
		return keyType;
	}

	public String getApiKey() {
		return apiKey;
	}
}
